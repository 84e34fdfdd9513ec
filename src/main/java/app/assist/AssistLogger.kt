/*
 * Passes a fixed screen name to the injected updater once at construction; logAgreement sends one
 * check-point event, and flushLog asks the updater to refresh.
 */
package app.assist

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater
import app.log2.EventCode
import app.log2.EventLogger

class AssistLogger(private val logRepository: WidgetUpdater) {

    init {
        logRepository.setWidgetData(ScreenName.SETTING_ASSIST)
    }

    fun logAgreement() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.ANALYSIS_AGREEMENT_FROM_SETTING)
    }

    fun flushLog() {
        logRepository.refreshWidget()
    }

}
