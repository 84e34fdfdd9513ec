/*
 * Sends screen and event signals through a WidgetUpdater: the search history list screen on
 * construction, any given screen from trackScreen, and SearchFormSubmitEvent from trackListOpen.
 */
package search.history

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class SearchHistoryLogger(
    private val logRepository: WidgetUpdater
) : SearchHistoryTracker {

    init {
        this.logRepository.setWidgetData(ScreenName.SEARCH_HISTORY_LIST)
    }

    override fun trackScreen(screenName: ScreenName) {
        this.logRepository.setWidgetData(screenName)
    }

    override fun trackListOpen() {
        this.logRepository.setWidgetState(AnalyticsEvent.SearchFormSubmitEvent)
    }
}
