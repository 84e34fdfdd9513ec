/*
 * Registers the browser screen with the widget updater when constructed, then refreshes it each
 * time a page is shown.
 */
package fenbetia

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class BrowserLogger(private val logRepository: WidgetUpdater) : BrowserPageLogger {

    init {
        logRepository.setWidgetData(ScreenName.BROWSER_YJAPPCALENDAR)
    }

    override fun onPageShown() {
        logRepository.refreshWidget()
    }
}
