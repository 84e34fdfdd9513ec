package app.startup

import app.analytics.ScreenName
import app.calendar.api.CalendarWidgetUpdater

class StartupLogger(
    private val logRepository: CalendarWidgetUpdater
) {
    fun start() {
        logRepository.refreshWidget()
    }

    /**
     * Runs at construction, so the screen name is set before start() refreshes.
     */
    init {
        logRepository.setWidgetData(ScreenName.INFO_COPYRIGHT)
    }
}
