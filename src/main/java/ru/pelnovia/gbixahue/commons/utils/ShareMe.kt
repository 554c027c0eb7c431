/*
 * Shares a plain-text message through the system chooser, adding a Play Store link built from the
 * running app's package name, and titles the chooser with the share string resource.
 */
package ru.pelnovia.gbixahue.commons.utils

import android.content.Context
import android.content.Intent
import ru.pelnovia.gbixahue.commons.R
import ru.pelnovia.gbixahue.commons.android.extensions.components.stringFrom

class ShareMe(private val message: String) {

    private val linkToGoogleApp = "https://play.google.com/store/apps/details?id="

    fun share(context: Context) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "\n\n")
        // The message and the link are joined by one space.
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            "$message ${linkToGoogleApp}${context.applicationInfo.packageName}"
        )
        context.startActivity(
            Intent.createChooser(
                sharingIntent,
                context.stringFrom(R.string.share)
            )
        )
    }
}
