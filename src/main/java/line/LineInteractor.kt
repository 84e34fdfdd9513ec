package line

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

/**
 * LineLogger over the analytics repository: the page view is sent under
 * ScreenName.SETTING_LINE_CALENDAR.
 */
class LineInteractor(private val logRepository: WidgetUpdater) : LineLogger {
    override fun logPageView() {
        logRepository.setWidgetData(ScreenName.SETTING_LINE_CALENDAR)
        logRepository.refreshWidget()
    }
}
