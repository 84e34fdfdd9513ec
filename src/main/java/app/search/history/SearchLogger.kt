/*
 * Sends the search history screen's analytics through a WidgetUpdater. Screen events go through
 * setWidgetData, and user actions such as a history tap or an accepted or cancelled delete-all go
 * through setWidgetState.
 */
package app.search.history

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class SearchLogger(private val logRepository: WidgetUpdater) : SearchLogHandler {
    /**
     * The screen name is sent once when the logger is built. logScreen, called on each resume,
     * sends it again and then calls refreshWidget.
     */
    init {
        logRepository.setWidgetData(ScreenName.SEARCH_HISTORY_LIST)
    }

    override fun logAllDeleteAccept() {
        logRepository.setWidgetState(AnalyticsEvent.AllDeleteAcceptEvent)
    }

    override fun logScreen() {
        logRepository.setWidgetData(ScreenName.SEARCH_HISTORY_LIST)
        logRepository.refreshWidget()
    }

    override fun logAllDeleteCancel() {
        logRepository.setWidgetState(AnalyticsEvent.AllDeleteCancelEvent)
    }

    override fun logHistoryClick() {
        logRepository.setWidgetState(AnalyticsEvent.SearchHistoryClickEvent)
    }
}
