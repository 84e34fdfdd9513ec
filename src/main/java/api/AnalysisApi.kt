/*
 * Declares the agreement get and put, each returning the whole Retrofit response, so callers check
 * the status themselves and hand a failed one to convertErrorResponse.
 */
package api

import jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel.AgreementPutRequest
import jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel.AgreementResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import retrofit2.Response

/** The analysis agreement API (v2/analysis/agreement) that AnalysisApiImpl implements. */
interface AnalysisApi {
    fun convertErrorResponse(response: Response<*>): ErrorResponse?
    fun getAgreement(): Response<AgreementResponse>
    /**
     * Void: success is told by the status alone, with no body to read.
     */
    fun putAgreement(body: AgreementPutRequest): Response<Void>
}
