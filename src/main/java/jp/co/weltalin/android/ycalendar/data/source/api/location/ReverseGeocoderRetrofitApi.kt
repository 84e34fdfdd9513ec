/*
 * Retrofit declaration of the reverse-geocoder GET request, fixing JSON output in the path and
 * sending the app id, latitude and longitude as query parameters.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.location

import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.GeoCodeResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ReverseGeocoderRetrofitApi {

    /**
     * Coordinates are sent as the caller formatted them.
     */
    @GET("geoapi/V1/reverseGeocoder?output=json")
    fun getGeoCodeGET(
        @Query("appid") appId: String,
        @Query("lat") latitude: String,
        @Query("lon") longitude: String
    ): Single<Response<GeoCodeResponse>>

}
