/*
 * Selects the browser-fortune screen data once at construction; sendLogs then asks for a widget
 * refresh.
 */
package app.tutorial

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class TutorialLogger(private val logRepository: WidgetUpdater) {

    init {
        logRepository.setWidgetData(ScreenName.BROWSER_FORTUNE)
    }

    fun sendLogs() {
        logRepository.refreshWidget()
    }
}
