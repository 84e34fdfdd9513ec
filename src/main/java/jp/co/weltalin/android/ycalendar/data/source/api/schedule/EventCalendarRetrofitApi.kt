/*
 * Declares the Retrofit endpoints for event calendars under v4/eventcalendar: delete, fetch master
 * data by id, and create by POST. Each method takes its auth headers as a map that is added to the
 * request. Each returns an unexecuted Call, so the caller chooses whether to execute or enqueue
 * it.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarMasterGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarPostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface EventCalendarRetrofitApi {

    @HTTP(path = "v4/eventcalendar", method = "DELETE", hasBody = true)
    @Headers("Content-Type:application/json")
    fun deleteEventCalendarUsingDELETE(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: EventCalendarDeleteRequest
    ): Call<Void>

    /**
     * The id is sent as a query parameter, for example v4/eventcalendar/master?id=abc.
     */
    @GET("v4/eventcalendar/master")
    fun getEventCalendarUsingGET(
        @HeaderMap accessToken: Map<String, String>,
        @Query("id") id: String
    ): Call<EventCalendarMasterGetResponse>

    /**
     * The reply to this POST is parsed as a FolderResponse, not as an event calendar type.
     */
    @Headers("Content-Type:application/json")
    @POST("v4/eventcalendar")
    fun postEventCalendarUsingPOST(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: EventCalendarPostRequest
    ): Call<FolderResponse>
}
