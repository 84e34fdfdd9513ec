package searchhelp

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

/**
 * Names the screen HELP_SEARCH_SCHEDULE and sends its page view on each call.
 */
class LogSenderImpl(private val logRepository: WidgetUpdater) : LogSender {
    override fun sendLog() {
        logRepository.setWidgetData(ScreenName.HELP_SEARCH_SCHEDULE)
        logRepository.refreshWidget()
    }
}
