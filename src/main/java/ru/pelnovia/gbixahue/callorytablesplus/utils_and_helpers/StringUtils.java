package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import ru.pelnovia.gbixahue.commons.utils.ConvertKt;

/**
 * String helpers shared by views, presenters and settings.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Null gives "", anything else its text, so 12.5 gives "12.5"; commons' stringOf does the work.
     */
    public static String toString(Object value) {
        return ConvertKt.stringOf(value);
    }

    /**
     * A number is read as a string resource id of the application context; any other value is
     * returned as its text.
     */
    public static String fetchSourceString(Object resId) {
        if (resId instanceof Number) {
            return ApplicationHelper.getAppContext().getString(((Number) resId).intValue());
        }
        return toString(resId);
    }
}
