package app.calendar.api

import app.recommend.RecommendApp

interface EventSearchResult {
    /**
     * getSearchId and getSearchItems may return null, and the list elements may be null too.
     */
    fun getSearchId(): Long?
    fun loadSearch(doClearCache: Boolean): io.reactivex.Completable
    fun isSearchEmpty(): Boolean
    fun getSearchItems(): MutableList<RecommendApp?>?
    fun isSearchComplete(): Boolean
}
