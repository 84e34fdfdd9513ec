/*
 * Declares the Retrofit GET that lists folders from v4/folders. A null clientLastGetTime leaves
 * that query parameter off, and the reply is parsed into MultiFolderGetResponse.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiFolderGetResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface FoldersRetrofitApi {
    @GET("v4/folders")
    fun getFoldersUsingGET(
        @HeaderMap accessToken: Map<String, String>,
        @Query("clientLastGetTime") clientLastGetTime: Long?
    ): Call<MultiFolderGetResponse>
}
