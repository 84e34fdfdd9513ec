/*
 * Wraps the agreement Retrofit API in one shared, lazily created instance that manages the token.
 * Every request goes through request, which refreshes the token first when it is expired and then
 * runs the call. On a 401 it refreshes again and retries once, and it marks re-login if the retry
 * is also 401. Network and refresh failures become AnalysisException typed Network or Token.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.analysis

import api.AnalysisApi
import cybevio.CybevioManager
import jp.co.weltalin.android.ycalendar.data.source.api.HeaderFactory
import jp.co.weltalin.android.ycalendar.data.source.api.MoshiFactory
import jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel.AgreementPutRequest
import jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel.AgreementResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.domain.entity.analysis.AnalysisException
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException
import app.normal.prefs.ScheduleSettingsStore
import retrofit2.Call
import retrofit2.Response
import java.io.IOException

class AnalysisApiImpl(
    private val agreementRetrofitApi: AgreementRetrofitApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val cybevioManager: CybevioManager
) : AnalysisApi {

    companion object {

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the synchronized recheck stops two threads from creating separate instances. Later calls
         * return the first instance whatever arguments they pass.
         */
        @Volatile
        private var INSTANCE: AnalysisApiImpl? = null

        fun getInstance(
            agreementRetrofitApi: AgreementRetrofitApi,
            normalPreferences: ScheduleSettingsStore,
            cybevioManager: CybevioManager
        ): AnalysisApiImpl =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: AnalysisApiImpl(
                    agreementRetrofitApi,
                    normalPreferences,
                    cybevioManager
                ).also { INSTANCE = it }
            }

        private const val STATUS_CODE_UNAUTHORIZED = 401
    }

    /**
     * The header map is built afresh on each read, so a retry after a refresh picks up the new
     * token.
     */
    private val accessToken: Map<String, String>
        get() = HeaderFactory.createAccessToken(cybevioManager)

    override fun convertErrorResponse(response: Response<*>): ErrorResponse? {
        // With no error body there is nothing to parse, and malformed JSON or a read failure also
        // yields null through runCatching.
        val errorBody = response.errorBody() ?: return null
        return kotlin.runCatching {
            val moshi = MoshiFactory.create()
            moshi.adapter(ErrorResponse::class.java).fromJson(errorBody.string())
        }.getOrNull()
    }

    @Throws(AnalysisException::class)
    fun executeRefreshToken() {
        try {
            cybevioManager.refreshToken()
        } catch (e: RefreshTokenNetworkException) {
            throw AnalysisException(e, AnalysisException.ErrorType.Network)
        } catch (e: Exception) {
            throw AnalysisException(e, AnalysisException.ErrorType.Token)
        }
    }

    override fun getAgreement(): Response<AgreementResponse> =
        request { agreementRetrofitApi.getAgreementGET(accessToken) }

    override fun putAgreement(body: AgreementPutRequest): Response<Void> =
        request { agreementRetrofitApi.putAgreementPUT(accessToken, body) }

    fun <T> request(call: () -> Call<T>): Response<T> {
        // This refresh runs outside the try below, so its errors are not handled by the
        // IOException catch.
        if (cybevioManager.isTokenExpired) executeRefreshToken()
        try {
            val response = call().execute()
            // On 401, refresh the token and retry once; flag a re-login if still unauthorized.
            if (response.code() == STATUS_CODE_UNAUTHORIZED) {
                executeRefreshToken()
                val retried = call().execute()
                if (retried.code() == STATUS_CODE_UNAUTHORIZED) {
                    normalPreferences.setReloginNeeded(true)
                }
                return retried
            }
            return response
        } catch (e: IOException) {
            throw AnalysisException(e, AnalysisException.ErrorType.Network)
        }
    }
}
