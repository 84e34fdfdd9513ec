package geocode

import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.GeoCodeResponse
import retrofit2.Response

/**
 * Reverse geocoder API: the address of a coordinate. GeoCodeApiImpl serves it over Retrofit.
 */
interface GeoCodeApi {
    fun getGeoCode(appId: String, latitude: String, longitude: String): Single<Response<GeoCodeResponse>>
}
