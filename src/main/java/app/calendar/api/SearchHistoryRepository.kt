package app.calendar.api

import search.SearchHistory

interface SearchHistoryRepository {
    fun getAll(): io.reactivex.Maybe<List<SearchHistory>>
    fun clearSearchHistory(): io.reactivex.Completable
    fun removeSearchHistory(searchHistory: SearchHistory): io.reactivex.Completable
    /**
     * getAll yields a non-null list of non-null items.
     */
    fun addSearchHistory(searchHistory: SearchHistory): io.reactivex.Completable
}
