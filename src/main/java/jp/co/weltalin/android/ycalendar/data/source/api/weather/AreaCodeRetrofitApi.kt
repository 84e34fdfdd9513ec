package jp.co.weltalin.android.ycalendar.data.source.api.weather

import f5.Single
import jp.co.weltalin.android.ycalendar.data.source.api.weather.datamodel.AreaCodeResponse
import jp.co.weltalin.android.ycalendar.lib.Response
import qj.GET
import qj.Path

interface AreaCodeRetrofitApi {

    /**
     * prefecture fills {prefcode} and city fills {jiscodeString}, so each city maps to its own
     * JSON file.
     */
    @GET("dl/apppkgcal/weather/ja/areacode/{prefcode}/{jiscodeString}.json")
    fun getAreaCodeGET(
        @Path("prefcode") prefecture: String,
        @Path("jiscodeString") city: String
    ): Single<Response<AreaCodeResponse>>
}
