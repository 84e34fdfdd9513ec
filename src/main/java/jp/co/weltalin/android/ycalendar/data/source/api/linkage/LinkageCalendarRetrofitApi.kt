/*
 * Declares the Retrofit GET for v2/linkage/status with caller-supplied headers and a required
 * query value. It returns an unexecuted Call that the caller runs.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.linkage

import jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel.LinkageCalendarResponse

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface LinkageCalendarRetrofitApi {
    @GET("v2/linkage/status")
    fun getStatus(
        @HeaderMap accessToken: Map<String, String>,
        @Query("required") required: String
    ): Call<LinkageCalendarResponse>
}
