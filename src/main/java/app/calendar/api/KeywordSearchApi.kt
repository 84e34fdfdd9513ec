package app.calendar.api

import app.location.Coordinate
import app.map.suggestion.SuggestedLocationResult

interface KeywordSearchApi {
    /**
     * coordinate may be null, but keyword and sessionId may not; both the result and its type
     * argument are nullable.
     */
    fun searchByKeyword(keyword: String, coordinate: Coordinate?, sessionId: String): io.reactivex.Single<SuggestedLocationResult?>?
}
