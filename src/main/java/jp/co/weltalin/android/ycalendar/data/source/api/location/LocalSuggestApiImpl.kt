/*
 * Implements LocalSuggestApi over the Retrofit local-suggest endpoint. Optional map and device
 * coordinates become geolocation request headers, and a null ki becomes an empty string. One
 * instance is shared, and the factory lambda runs only when that instance is first built, so later
 * getInstance calls never construct a Retrofit API. clearInstance drops the shared instance.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.location

import app.location.Coordinate
import app.location.suggest.LocalSuggestApi
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.LocalSuggestResponse
import retrofit2.Response

class LocalSuggestApiImpl private constructor(
    private val localSuggestRetrofitApi: LocalSuggestRetrofitApi
) : LocalSuggestApi {

    override fun getLocalSuggest(
        mapCoordinate: Coordinate?,
        deviceCoordinate: Coordinate?,
        query: String,
        ki: String?
    ): Single<Response<LocalSuggestResponse>> = localSuggestRetrofitApi.getLocalSuggestGET(
        headerMap = mutableMapOf<String, String>().apply {
            // A null coordinate adds no headers, so with both null the map is empty; with only
            // deviceCoordinate set, just the two USER headers are sent.
            mapCoordinate?.let { coordinate ->
                put("X-YSPA-GEOLOCATION-MAP-LAT", coordinate.latitude.toString())
                put("X-YSPA-GEOLOCATION-MAP-LON", coordinate.longitude.toString())
            }
            deviceCoordinate?.let { coordinate ->
                put("X-YSPA-GEOLOCATION-USER-LAT", coordinate.latitude.toString())
                put("X-YSPA-GEOLOCATION-USER-LON", coordinate.longitude.toString())
            }
        },
        query = query,
        ki = ki ?: ""
    )

    companion object {
        @Volatile
        private var INSTANCE: LocalSuggestApiImpl? = null

        fun getInstance(
            localSuggestRetrofitApi: () -> LocalSuggestRetrofitApi
        ): LocalSuggestApiImpl {
            return INSTANCE ?: synchronized(this) {
                // The factory runs inside the lock, so at most one Retrofit API is built per
                // instance.
                INSTANCE ?: LocalSuggestApiImpl(
                    localSuggestRetrofitApi = localSuggestRetrofitApi()
                ).also {
                    INSTANCE = it
                }
            }
        }

        // After this, the next getInstance call invokes its factory again and builds a new
        // instance.
        fun clearInstance() {
            INSTANCE = null
        }
    }
}
