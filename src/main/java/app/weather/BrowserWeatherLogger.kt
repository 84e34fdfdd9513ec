/*
 * Sets the browser weather screen name as widget data at construction; each sendLog calls
 * refreshWidget.
 */
package app.weather

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class BrowserWeatherLogger(private val logRepository: WidgetUpdater) {

    init {
        logRepository.setWidgetData(ScreenName.BROWSER_WEATHER)
    }

    fun sendLog() {
        logRepository.refreshWidget()
    }
}
