package app.location.suggest

import app.location.Coordinate
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.LocalSuggestResponse
import retrofit2.Response

/**
 * Place suggestions for a keyword near the map and device coordinates. LocalSuggestApiImpl serves
 * it over Retrofit.
 */
interface LocalSuggestApi {
    fun getLocalSuggest(
        mapCoordinate: Coordinate?,
        deviceCoordinate: Coordinate?,
        query: String,
        ki: String?
    ): Single<Response<LocalSuggestResponse>>
}
