/*
 * Extension helpers that turn dp into pixels and coerce any nullable value into a String or
 * Boolean.
 */
package ru.pelnovia.gbixahue.commons.utils

import android.content.Context

fun Context.convertDpToPx(dp: Float) : Float {
    // Scales by densityDpi over the 160 dpi baseline, so at 320 dpi 4dp becomes 8px.
    return dp * (resources.displayMetrics.densityDpi / 160f)
}

fun Any?.stringOf(): String {
    return if (this == null) ""
    else {
        if (this is String) this else this.toString()
    }
}

fun Any?.booleanOf(): Boolean {
    return if (this == null) false
    else {
        // Any non-null value that is not a Boolean counts as true.
        if (this is Boolean) this else true
    }
}
