/*
 * Turns a GeoCode's prefecture and city into the Retrofit area-code GET and hands back the raw
 * Response inside a Single, so callers see the status and body themselves.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.weather

import app.weather.api.AreaCodeApi
import app.location.GeoCode
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.weather.datamodel.AreaCodeResponse
import retrofit2.Response

class AreaCodeApiImpl private constructor(
    private val areaCodeRetrofitApi: AreaCodeRetrofitApi
) : AreaCodeApi {
    companion object {
        @Volatile
        private var INSTANCE: AreaCodeApiImpl? = null

        /**
         * Double-checked locking keeps a single instance; later calls return it and ignore their
         * argument.
         */
        fun getInstance(areaCodeRetrofitApi: AreaCodeRetrofitApi) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: AreaCodeApiImpl(areaCodeRetrofitApi).also { INSTANCE = it }
            }
    }

    override fun getAreaCode(geoCode: GeoCode): Single<Response<AreaCodeResponse>> =
        areaCodeRetrofitApi.getAreaCodeGET(geoCode.prefecture, geoCode.city)
}
