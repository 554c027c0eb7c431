/*
 * Sends analysis events to AppMetrica. initSystem activates the SDK with the configured API key,
 * starts push support and activity auto-tracking, then keeps a reporter for that same key. Low-
 * and high-priority events both go through logEvent. It builds the category-action name and passes
 * it, joined with the log values, to handleEvent, whose block reports the event.
 */
package ru.pelnovia.gbixahue.commons.tracker.handlers

import android.app.Application

import com.yandex.metrica.IReporter
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.push.YandexMetricaPush

import ru.pelnovia.gbixahue.commons.tracker.event.AnalysisEvent
import ru.pelnovia.gbixahue.commons.utils.stringOf

class AppMetricaAnalysis(
        application: Application,
        params: Map<AnalysisKey, Any>
) : BaseAnalysisSystem(application, params) {

    private val key: String by lazy { params[AnalysisKey.APP_METRICA_API_KEY].stringOf() }
    private var reporter: IReporter? = null

    companion object {
        @JvmField
        val ID: String = AppMetricaAnalysis::class.java.simpleName
    }

    override fun initSystem(application: Application) {
        YandexMetrica.activate(application, key)

        YandexMetricaPush.init(application.applicationContext)
        YandexMetrica.enableActivityAutoTracking(application)

        // Until initSystem has run the reporter is null, so the safe call in logEvent reports
        // nothing.
        reporter = YandexMetrica.getReporter(application, key)
    }

    override fun lowPriority(event: AnalysisEvent) = logEvent(event)

    override fun highPriority(event: AnalysisEvent) = logEvent(event)

    private fun logEvent(event: AnalysisEvent) {
        val catAction = super.getCategoryAction(event)

        handleEvent(catAction + this.getLogValues(event)) {
            reporter?.reportEvent(catAction, event.values())
        }
    }
}
