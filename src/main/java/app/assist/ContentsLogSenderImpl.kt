package app.assist

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

/**
 * Sends the page view of the assist contents page as ScreenName.BROWSER_ASSIST_CONTENTS.
 */
class ContentsLogSenderImpl(private val logRepository: WidgetUpdater) : ContentsLogSender {
    override fun sendLog() {
        logRepository.setWidgetData(ScreenName.BROWSER_ASSIST_CONTENTS)
        logRepository.refreshWidget()
    }
}
