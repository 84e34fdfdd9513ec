package app.search.history

import search.SearchHistory

/**
 * Turns the stored history into list rows: one row per word, in the given order, then the
 * "delete all" row when there is at least one word.
 */
object SearchHistoryViewDataMapper {
    fun toViewData(historyList: List<SearchHistory>): List<SearchHistoryRecycleViewData> {
        if (historyList.isEmpty()) {
            return emptyList()
        }
        return historyList.map { SearchHistoryRecycleViewData.HistoryCell(it) } +
            SearchHistoryRecycleViewData.ClearAll
    }
}
