/*
 * Retrofit declarations for reading and updating the analysis agreement at v2/analysis/agreement.
 * Both send JSON and take the access token as a header map, and both return unexecuted Call
 * objects for the caller to run.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.analysis

import jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel.AgreementPutRequest
import jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel.AgreementResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.PUT

interface AgreementRetrofitApi {
    @Headers("Content-Type:application/json")
    @GET("v2/analysis/agreement")
    fun getAgreementGET(@HeaderMap accessToken: Map<String, String>): Call<AgreementResponse>

    @Headers("Content-Type:application/json")
    @PUT("v2/analysis/agreement")
    fun putAgreementPUT(@HeaderMap accessToken: Map<String, String>, @Body body: AgreementPutRequest): Call<Void>
}
