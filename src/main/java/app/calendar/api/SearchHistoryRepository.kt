package app.calendar.api

import search.SearchHistory

interface SearchHistoryRepository {
    fun getAll(): f5.j_2<List<SearchHistory>>
    fun clearSearchHistory(): f5.b_2
    fun removeSearchHistory(searchHistory: SearchHistory?): f5.b_2
    /**
     * Add and remove accept null entries, while getAll yields a non-null list of non-null items.
     */
    fun addSearchHistory(searchHistory: SearchHistory?): f5.b_2
}
