/*
 * Keys of the configuration map that the analytics handlers read.
 */
package ru.pelnovia.gbixahue.commons.tracker.handlers

enum class AnalysisKey {
    APP_METRICA_API_KEY,
    APPS_FLYER_KEY,
    FB_TRACKING_ID,
    ENABLE
}
