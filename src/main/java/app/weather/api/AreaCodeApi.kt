package app.weather.api

import app.location.GeoCode
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.weather.datamodel.AreaCodeResponse
import retrofit2.Response

/**
 * Looks up the weather area code of a prefecture and city (AreaCodeApiImpl over the area-code
 * server).
 */
interface AreaCodeApi {
    fun getAreaCode(geoCode: GeoCode): Single<Response<AreaCodeResponse>>
}
