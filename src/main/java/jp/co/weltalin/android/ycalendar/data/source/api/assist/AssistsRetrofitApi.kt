/*
 * Declares the assist service's Retrofit endpoints: a GET that fetches assists and a POST that
 * unsubscribes. Both return the full Response, so the caller can check the status code.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.assist

import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.AssistsResponse
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.UnsubscribePostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Headers are passed as a map, so the caller can supply a newly built access-token map on every
 * invocation.
 */
interface AssistsRetrofitApi {

    /**
     * アシスト取得
     */
    @GET("v1/assists")
    @Headers("Content-Type:application/json")
    fun getAssistsGET(
        @HeaderMap accessToken: Map<String, String>
    ): Single<Response<AssistsResponse>>

    /**
     * アシスト利用停止
     */
    @POST("v1/assists/unsubscribe")
    @Headers("Content-Type:application/json")
    fun unsubscribePOST(
        @HeaderMap accessToken: Map<String, String>,
        @Body body: UnsubscribePostRequest
    ): Single<Response<ResultResponse>>
}
