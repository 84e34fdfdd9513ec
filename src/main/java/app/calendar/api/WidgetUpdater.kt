/*
 * Holds widget state set from an AnalyticsEvent and a ScreenName; getWidgetName may return null.
 */
package app.calendar.api

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName

interface WidgetUpdater {
    fun clearWidget()
    fun setWidgetState(event: AnalyticsEvent)
    fun setWidgetData(screenName: ScreenName)
    fun getWidgetName(): String?
    fun refreshWidget()
    fun start()
}
