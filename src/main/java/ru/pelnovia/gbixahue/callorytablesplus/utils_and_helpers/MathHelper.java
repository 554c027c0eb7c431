/*
 * Parses and tests loosely typed values, either Numbers or Strings, as numbers, booleans and sizes
 * that end in a unit. isNumber is the shared character check that runs before the "pt" and "dp"
 * parsers and the Object overloads of getLong and getInt convert anything. The String overloads of
 * getInt and getLong parse digit by digit and return their type's MIN_VALUE on bad input instead
 * of throwing, while getInt(Object) and getDouble throw for types they cannot read.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MathHelper {
    /**
     * Base passed to Character.digit, so only decimal digits count.
     */
    public static final int RADIX = 10;
    public static final String EXACT_UNITS = "pt";

    /**
     * Reads the text before the first "pt" and converts it using the unit code in dimension, e.g.
     * "12pt" reads 12 and returns its pixel size. It returns -1 when there is no "pt" or the
     * prefix is not a number.
     */
    public static float parsePT(String val, int dimension, DisplayMetrics displayMetrics) {
        int i = val.indexOf(MathHelper.EXACT_UNITS);
        if (i > -1) {
            String s = val.substring(0, i);
            if (MathHelper.isNumber(s)) {
                // Parsed as a double, so a fractional prefix such as "1.5" keeps its fraction.
                return TypedValue.applyDimension(dimension, (float) MathHelper.getDouble(s), displayMetrics);
            }
        }
        return -1;
    }

    /**
     * Matches by prefix, so "trueX" gives true; any other text gives null rather than false.
     */
    public static Boolean parseBoolean(String val) {
        if (val.startsWith("true")) {
            return true;
        } else if (val.startsWith("false")) {
            return false;
        }
        return null;
    }

    /**
     * Integer passes, and so do Double or Float values with no fraction. A String passes if it has
     * no dot or ends in ".0", so "7.0" passes and "7.5" fails. Other Number types, such as Long,
     * reach the last else and fail.
     */
    public static boolean isWholeNumber(Object val) {
        boolean res;
        if (!(res = isNumber(val))) {
            return res;
        }
        if (!(val instanceof Integer)) {
            if (val instanceof String) {
                res = !((String) val).contains(".") || ((String) val).endsWith(".0");
            } else if (val instanceof Double) {
                res = (Double) val % 1 == 0;
            } else if (val instanceof Float) {
                res = (Float) val % 1 == 0;
            } else {
                res = false;
            }
        }
        return res;
    }


    /**
     * Any Number passes. A non-empty String passes when each character is a digit, '.' or 'E',
     * with one optional leading '-'. Only the characters are checked, not how many dots there are
     * or where E stands. A lone "-" and all other types fail.
     */
    public static boolean isNumber(Object val) {
        boolean res = true;
        if (!(val instanceof Number)) {
            if (val instanceof String) {
                String text = (String) val;
                if (text.isEmpty()) {
                    res = false;
                } else {
                    for (int i = 0; i < text.length(); i++) {
                        char c = text.charAt(i);
                        if (i == 0 && c == '-') {
                            if (text.length() == 1) {
                                return false;
                            }
                        } else if (c != '.' && c != 'E' && Character.digit(c, RADIX) < 0) {
                            return false;
                        }
                    }
                }
            } else {
                res = false;
            }
        }
        return res;
    }


    public static boolean isDP(Object val) {
        if (val instanceof String && ((String) val).contains("dp")) {
            // Drops the last two characters as the unit, so "16dp" leaves "16".
            String numberPart = ((String) val).substring(0, ((String) val).length() - 2);
            return isNumber(numberPart);
        }


        return false;
    }

    /**
     * Strips the value the same way as isDP. Integer.parseInt then takes only whole numbers, so
     * "1.5dp" throws NumberFormatException.
     */
    public static int getDP(Object val) {
        return Integer.parseInt(((String) val).substring(0, ((String) val).length() - 2));
    }


    /**
     * Numbers compare by longValue, so fractions are cut first and 2.9 equals 2. Any other pair
     * uses equals, so Integer 2 and "2" differ.
     */
    public static boolean isEquals(Object o1, Object o2) {
        if (o1 instanceof Number && o2 instanceof Number) {
            return ((Number) o1).longValue() == ((Number) o2).longValue();
        } else return o1.equals(o2);
    }

    /**
     * Anything that is neither a Number nor a String passing isNumber yields Long.MIN_VALUE.
     */
    public static long getLong(Object val) {
        long res;
        if (val instanceof Number) {
            res = ((Number) val).longValue();
        } else {
            if (val instanceof String) {
                String text = (String) val;
                // text has the static type String, so this calls getLong(String), not this method
                // again.
                return isNumber(text) ? getLong(text) : Long.MIN_VALUE;
            }
            res = Long.MIN_VALUE;
        }
        return res;
    }

    /**
     * A String passing isNumber still goes to getInt(String), which returns Integer.MIN_VALUE on
     * '.' or 'E', so "1.5" returns MIN_VALUE rather than throwing.
     */
    public static int getInt(Object val) {
        if (val instanceof Number) {
            return ((Number) val).intValue();
        }

        if (val instanceof String) {
            String text = (String) val;
            if (isNumber(text)) {
                return getInt(text);
            }
        }

        throw new IllegalArgumentException(val + " has wrong format.");
    }

    public static double getDouble(Object value) {
        double res;
        if (value instanceof Number) {
            res = ((Number) value).doubleValue();
        } else if (value instanceof String) {
            String stringedValue = (String) value;

            // Empty text reads as 0 instead of reaching Double.parseDouble, which would throw.
            if (stringedValue.length() == 0) return 0;
            res = Double.parseDouble(stringedValue);
        } else throw new IllegalArgumentException(value + " has wrong format.");
        return res;
    }

    /**
     * Method checks is double can be represented as long.
     *
     * @param value - value to check.
     * @return boolean representation of check.
     */
    public static boolean canBeLong(double value) {
        // The subtraction leaves the fraction: 3.0 gives true, 3.5 gives false.
        return value - (long) value == 0;
    }


    /**
     * Builds res = res * 10 + digit, so "-42" goes 4, then 42, then -42. Empty input, a lone "-"
     * or any other non-digit, '.' included, returns Integer.MIN_VALUE.
     */
    public static int getInt(String val) {
        if (val.isEmpty()) {
            return Integer.MIN_VALUE;
        }

        int res = 0;
        boolean negative = false;
        for (int i = 0; i < val.length(); i++) {
            char c = val.charAt(i);

            if (i == 0 && c == '-') {
                if (val.length() == 1) {
                    return Integer.MIN_VALUE;
                }

                negative = true;

            } else {
                int digit = Character.digit(c, RADIX);

                if (digit < 0) {
                    return Integer.MIN_VALUE;
                }

                res *= 10;
                res += digit;

            }

        }
        if (negative) {
            res = -res;
        }
        return res;
    }

    /**
     * Parses like getInt(String) but stops at the first '.' and returns the signed whole part, so
     * "-3.7" gives -3.
     */
    public static long getLong(String val) {
        if (val.isEmpty()) {
            return Long.MIN_VALUE;
        }
        long res = 0;
        boolean negative = false;
        for (int i = 0; i < val.length(); i++) {
            char c = val.charAt(i);

            if (c == '.') { // в противном случае число с плавающей комой дропается по нулям
                return negative ? -res : res;
            }

            if (i == 0 && c == '-') {
                if (val.length() == 1) {
                    return Long.MIN_VALUE;
                }
                negative = true;
            } else {
                int digit = Character.digit(c, RADIX);
                if (digit < 0) {
                    return Long.MIN_VALUE;
                }

                res *= 10;
                res += digit;
            }

        }
        if (negative) {
            res = -res;
        }
        return res;
    }
}
