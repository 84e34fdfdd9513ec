/*
 * Adapts `WidgetUpdater` to `HelpLogger`: construction sets the help schedule screen name, and
 * `send` refreshes the widget.
 */
package help

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class HelpScheduleLogger(
    private val logRepository: WidgetUpdater
) : HelpLogger {
    init {
        logRepository.setWidgetData(ScreenName.HELP_SCHEDULE_EDIT_LOCATION)
    }

    override fun send() {
        logRepository.refreshWidget()
    }
}
