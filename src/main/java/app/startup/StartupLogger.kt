package app.startup

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class StartupLogger(
    private val logRepository: WidgetUpdater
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
