package ru.pelnovia.gbixahue.commons.tracker.handlers

import android.app.Application
import android.os.Bundle
import android.util.Log

import ru.pelnovia.gbixahue.commons.tracker.event.AnalysisEvent

/**
 * Base of the analytics systems. The caller builds a system, calls initSystem once, then sends
 * events through lowPriority or highPriority.
 */
@Suppress("UNUSED_PARAMETER")
abstract class BaseAnalysisSystem(
        application: Application,
        params: Map<AnalysisKey, Any>
) {

    abstract fun initSystem(application: Application)

    abstract fun lowPriority(event: AnalysisEvent)

    abstract fun highPriority(event: AnalysisEvent)

    /**
     * ("screen", "open") gives "screen:open".
     */
    open fun getCategoryAction(event: AnalysisEvent): String =
            event.getEventName { category, action -> "$category:$action" }

    protected fun getLogValues(event: AnalysisEvent): String = " " + event.values()

    /**
     * Logs the event text, then runs the send.
     */
    protected fun handleEvent(logMessage: String, send: () -> Unit) {
        Log.d(javaClass.simpleName, logMessage)
        send()
    }
}

/**
 * Numbers and booleans keep their type; any other value is put as its text.
 */
fun Map<String, Any>.toBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        when (value) {
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            else -> bundle.putString(key, value.toString())
        }
    }
    return bundle
}
