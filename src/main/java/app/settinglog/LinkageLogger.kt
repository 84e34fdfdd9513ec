/*
 * Sets the linkage detail screen name as widget data at construction; each sendLog then calls
 * refreshWidget.
 */
package app.settinglog

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class LinkageLogger(private val logRepository: WidgetUpdater) {

    init {
        logRepository.setWidgetData(ScreenName.SETTING_LINKAGE_INHOUSE_DETAIL)
    }

    fun sendLog() {
        logRepository.refreshWidget()
    }
}
