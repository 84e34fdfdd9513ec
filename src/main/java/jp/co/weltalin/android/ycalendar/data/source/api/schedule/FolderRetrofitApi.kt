/*
 * Declares a single Retrofit endpoint that PUTs a JSON FolderPutRequest to v4/folder. Call<Void>
 * carries no response body, so only the HTTP status tells the caller the outcome.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderPutRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.PUT

interface FolderRetrofitApi {
    @Headers("Content-Type:application/json")
    @PUT("v4/folder")
    fun putFolderUsingPUT(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: FolderPutRequest
    ): Call<Void>
}
