/*
 * Declares the assists calls as RxJava Singles of Retrofit Responses, so a caller reads the status
 * and body itself. A failed response's body can be turned into an ErrorResponse with
 * convertErrorResponse.
 */
package assist

import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.AssistsResponse
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.UnsubscribePostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import retrofit2.Response

/** The assists API (v1/assists) that AssistApiImpl implements. */
interface AssistApi {
    fun convertErrorResponse(response: Response<*>): ErrorResponse?
    fun getAssists(): Single<Response<AssistsResponse>>
    fun unsubscribeAssists(body: UnsubscribePostRequest): Single<Response<ResultResponse>>
}
