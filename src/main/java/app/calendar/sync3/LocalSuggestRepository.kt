/*
 * Looks up location suggestions for a keyword and maps the HTTP response into a
 * SuggestedLocationResult. searchByKeyword defers the work to subscription time and logs every
 * error on the way out, whether from the blank-keyword check, the request or the mapping;
 * searchLocalSuggest logs checkpoints around the request.
 */
package app.calendar.sync3

import app.calendar.api.KeywordSearchApi
import app.location.Coordinate
import app.location.suggest.LocalSuggestApi
import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import app.map.suggestion.SuggestedLocationResult
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.map.MapException

class LocalSuggestRepository(private val localSuggestApi: LocalSuggestApi) : KeywordSearchApi {
    /**
     * Because of defer, the blank check and the request run anew for each subscriber, and the
     * keyword check's error also passes through doOnError.
     */
    override fun searchByKeyword(keyword: String, coordinate: Coordinate?,
                                 sessionId: String?): Single<SuggestedLocationResult> = Single.defer { searchLocalSuggest(keyword, coordinate, sessionId) }
            .doOnError { EventLogger.sendErrorEvent(ActionCode.REP_MAP_FETCH_SUGGESTED_LOCATIONS, "err", it) }

    private fun searchLocalSuggest(keyword: String, coordinate: Coordinate?, sessionId: String?): Single<SuggestedLocationResult> {
        if (keyword.isBlank()) {
            return Single.error(MapException(MapException.ErrorType.EmptyKeyword, "keyword is empty"))
        }
        // coordinate is passed as both of the first two arguments.
        return localSuggestApi.getLocalSuggest(coordinate, coordinate, keyword, sessionId).doOnSubscribe {
            EventLogger.sendCheckPointEvent(ActionCode.REP_MAP_FETCH_SUGGESTED_LOCATIONS, "request")
        }.map {
            // The response checkpoint is logged before the success check, so failed HTTP responses
            // are logged too.
            EventLogger.sendCheckPointEvent(ActionCode.REP_MAP_FETCH_SUGGESTED_LOCATIONS, "response")

            // A 404 response becomes ErrorType.Api(404); a successful response with a null body
            // becomes InvalidLocalSuggestBody.
            if (it.isSuccessful) {
                val localSuggestApiModel = it.body() ?: throw MapException(MapException.ErrorType.InvalidLocalSuggestBody,
                        "Invalid LocalSuggest body")
                SuggestedLocationResult(localSuggestApiModel.getSessionId(),
                        localSuggestApiModel.toSuggestedLocationsInConstraints())
            } else {
                throw MapException(MapException.ErrorType.Api(it.code()), "Fail get LocalSuggest")
            }
        }
    }
}
