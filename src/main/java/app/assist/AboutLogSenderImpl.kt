package app.assist

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

/**
 * Sends the page view of the assist about page as ScreenName.SETTING_ASSIST_ABOUT.
 */
class AboutLogSenderImpl(private val logRepository: WidgetUpdater) : AboutLogSender {
    override fun sendLog() {
        logRepository.setWidgetData(ScreenName.SETTING_ASSIST_ABOUT)
        logRepository.refreshWidget()
    }
}
