package app.calendar.api

import app.location.Coordinate
import app.map.suggestion.SuggestedLocationResult

interface KeywordSearchApi {
    /**
     * coordinate and sessionId may be null; the first search of a session has no session id.
     */
    fun searchByKeyword(keyword: String, coordinate: Coordinate?, sessionId: String?): io.reactivex.Single<SuggestedLocationResult>
}
