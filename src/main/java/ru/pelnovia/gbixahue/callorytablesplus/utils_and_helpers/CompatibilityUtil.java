package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device checks.
 */
public class CompatibilityUtil {

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
