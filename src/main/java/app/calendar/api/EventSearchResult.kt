/*
 * Holds search results as RecommendApp items, loaded through a Completable that takes the
 * doClearCache flag.
 */
package app.calendar.api

import app.recommend.RecommendApp

interface EventSearchResult {
    /**
     * getSearchId may return null.
     */
    fun getSearchId(): Long?
    fun loadSearch(doClearCache: Boolean): io.reactivex.Completable
    fun isSearchEmpty(): Boolean
    fun getSearchItems(): List<RecommendApp>
    fun isSearchComplete(): Boolean
}
