/*
 * Forwards analysis events to Firebase Analytics, getting the tracker in initSystem. Only
 * low-priority events are sent, since highPriority does nothing. Event names join category and
 * action with a space, or use whichever of the two is non-empty.
 */
package ru.pelnovia.gbixahue.commons.tracker.handlers

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics

import ru.pelnovia.gbixahue.commons.tracker.event.AnalysisEvent

class FirebaseAnalysis(
        application: Application,
        params: Map<AnalysisKey, Any> = mutableMapOf()
) : BaseAnalysisSystem(application, params) {

    private var tracker: FirebaseAnalytics? = null

    companion object {
        @JvmField
        val ID: String = FirebaseAnalysis::class.java.simpleName
    }

    override fun initSystem(application: Application) {
        tracker = FirebaseAnalytics.getInstance(application)
    }

    override fun lowPriority(event: AnalysisEvent) = sendEvent(event)

    override fun highPriority(event: AnalysisEvent) {}

    private fun sendEvent(event: AnalysisEvent) {
        val categoryAction = getCategoryAction(event)

        handleEvent(categoryAction + getLogValues(event)) {
            // While the tracker is still null before initSystem, the event is dropped.
            tracker?.logEvent(categoryAction, event.values().toBundle())
        }
    }

    /**
     * Example: category "screen" with action "open" gives "screen open", and an empty category
     * with "open" gives "open". Both empty give an empty name.
     */
    override fun getCategoryAction(event: AnalysisEvent): String =
            event.getEventName { category, action ->
                when {
                    category.isEmpty() -> action
                    action.isEmpty() -> category
                    else -> "$category $action"
                }
            }
}
