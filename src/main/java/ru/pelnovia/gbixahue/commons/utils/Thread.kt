/*
 * Runs func after msTime milliseconds on the calling thread's Looper, which that thread must have.
 */
package ru.pelnovia.gbixahue.commons.utils

import android.os.Handler

fun postDelayed(func: () -> Unit, msTime: Long) {
    Handler().postDelayed({
        func()
    }, msTime)
}
