package ru.pelnovia.gbixahue.commons.tracker.event

/**
 * One analytics event: a category, an action and the values reported with them.
 */
open class AnalysisEvent(
        val category: String,
        val action: String,
        private val values: Map<String, Any> = emptyMap()
) {

    fun values(): Map<String, Any> = values

    /**
     * The formatter builds the event name from the category and the action.
     */
    fun getEventName(formatter: (category: String, action: String) -> String): String =
            formatter(category, action)
}
