/*
 * On construction, hands HELP_SEARCH_INVALID to setWidgetData; clearLogs just forwards to
 * refreshWidget.
 */
package help.presenter

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class HelpPresenter(
    private val logRepository: WidgetUpdater
) {
    init {
        logRepository.setWidgetData(ScreenName.HELP_SEARCH_INVALID)
    }

    fun clearLogs() = logRepository.refreshWidget()
}
