package app.assist

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

/**
 * Sends the page view of the assist help page as ScreenName.HELP_ASSIST.
 */
class HelpLogSenderImpl(private val logRepository: WidgetUpdater) : HelpLogSender {
    override fun sendLog() {
        logRepository.setWidgetData(ScreenName.HELP_ASSIST)
        logRepository.refreshWidget()
    }
}
