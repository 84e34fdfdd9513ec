package app.search.history

import search.SearchHistory

/**
 * One row of the search history list: a searched word, or the "delete all" row under them.
 */
sealed class SearchHistoryRecycleViewData {
    data class HistoryCell(val history: SearchHistory) : SearchHistoryRecycleViewData()

    object ClearAll : SearchHistoryRecycleViewData()
}
