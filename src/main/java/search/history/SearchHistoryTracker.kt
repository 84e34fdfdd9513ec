/*
 * Declares screen and list-open tracking for the search history screen.
 */
package search.history

import app.analytics.ScreenName

interface SearchHistoryTracker {
    fun trackScreen(screenName: ScreenName)
    fun trackListOpen()
}
