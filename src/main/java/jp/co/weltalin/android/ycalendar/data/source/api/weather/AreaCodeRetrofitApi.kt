/*
 * Declares the Retrofit endpoint that fetches an area code JSON file, with prefecture and city
 * filling the two path segments in that order.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.weather

import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.weather.datamodel.AreaCodeResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface AreaCodeRetrofitApi {

    @GET("dl/apppkgcal/weather/ja/areacode/{prefcode}/{jiscodeString}.json")
    fun getAreaCodeGET(
        @Path("prefcode") prefecture: String,
        @Path("jiscodeString") city: String
    ): Single<Response<AreaCodeResponse>>
}
