/*
 * Ends the app by killing its own process, then calls exitProcess(10) if it is still running.
 */
package ru.pelnovia.gbixahue.commons.utils

import android.os.Process
import kotlin.system.exitProcess

fun restartApp() {
    Process.killProcess(Process.myPid())
    exitProcess(10)
}
