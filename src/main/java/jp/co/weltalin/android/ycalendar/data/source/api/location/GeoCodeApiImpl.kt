/*
 * Implements GeoCodeApi by passing the app id and coordinates straight to the Retrofit
 * reverse-geocoder interface and returning its Single unchanged. One instance is shared across the
 * process and is created on the first getInstance call; the API passed then is the one kept, and
 * arguments to later calls are ignored.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.location

import geocode.GeoCodeApi
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.GeoCodeResponse
import retrofit2.Response

class GeoCodeApiImpl private constructor(
    private val reverseGeocoderRetrofitApi: ReverseGeocoderRetrofitApi
) : GeoCodeApi {

    override fun getGeoCode(
        appId: String,
        latitude: String,
        longitude: String
    ): Single<Response<GeoCodeResponse>> = reverseGeocoderRetrofitApi.getGeoCodeGET(
        appId = appId,
        latitude = latitude,
        longitude = longitude
    )

    companion object {
        @Volatile
        private var INSTANCE: GeoCodeApiImpl? = null

        fun getInstance(reverseGeocoderRetrofitApi: ReverseGeocoderRetrofitApi): GeoCodeApiImpl {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two racing threads from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: GeoCodeApiImpl(
                    reverseGeocoderRetrofitApi = reverseGeocoderRetrofitApi
                ).also {
                    INSTANCE = it
                }
            }
        }
    }
}
