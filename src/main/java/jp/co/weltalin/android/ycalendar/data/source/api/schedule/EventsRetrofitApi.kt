/*
 * Declares the Retrofit endpoints that read and batch-write events at v4/events. Reads are per
 * folder and can be limited by a client timestamp. Writes take a prebuilt RequestBody declared as
 * newline-delimited JSON, so the caller must serialize one JSON record per line before calling.
 * All three write methods answer with a ResultResponse.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiEventGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface EventsRetrofitApi {

    /**
     * When clientLastGetTime is null, Retrofit leaves that query parameter out of the URL
     * altogether.
     */
    @GET("v4/events")
    fun getEventsUsingGET(
        @HeaderMap accessToken: Map<String, String>,
        @Query("folderId") folderId: Int,
        @Query("clientLastGetTime") clientLastGetTime: Long?
    ): Call<MultiEventGetResponse>

    @Headers("Content-Type:application/x-ndjson")
    @PUT("v4/events")
    fun updateEventsUsingPUT(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: RequestBody
    ): Call<ResultResponse>

    @Headers("Content-Type:application/x-ndjson")
    @POST("v4/events")
    fun createEventsUsingPOST(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: RequestBody
    ): Call<ResultResponse>

    @Headers("Content-Type:application/x-ndjson")
    @HTTP(method = "DELETE", path = "v4/events", hasBody = true)
    fun deleteEventsUsingDELETE(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: RequestBody
    ): Call<ResultResponse>
}
