package season

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

/**
 * Page-view log of the season event page, sent as ScreenName.SETTING_EVENTS_SEASON on each
 * resume.
 */
class SeasonEventLogSender(private val logRepository: WidgetUpdater) {
    fun send() {
        logRepository.setWidgetData(ScreenName.SETTING_EVENTS_SEASON)
        logRepository.refreshWidget()
    }
}
