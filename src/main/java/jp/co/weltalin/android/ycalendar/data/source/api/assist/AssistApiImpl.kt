/*
 * Sends assist requests through the Retrofit interface with an access-token header. Every call
 * goes through request, which refreshes the token first if it has expired, and retries the same
 * call once after a 401 reply. If the retry also returns 401, request sets the relogin flag in the
 * settings store. Refresh failures become AssistsException of type Network or Token, and I/O
 * errors from the call become Network errors.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.assist

import assist.AssistApi
import io.reactivex.Single
import java.io.IOException
import jp.co.weltalin.android.ycalendar.data.source.api.HeaderFactory
import jp.co.weltalin.android.ycalendar.data.source.api.MoshiFactory
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.AssistsResponse
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.UnsubscribePostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import jp.co.weltalin.android.ycalendar.domain.entity.assist.AssistsException
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException
import retrofit2.Response
import app.normal.prefs.ScheduleSettingsStore
import cybevio.CybevioManager

class AssistApiImpl(
    private val assistsRetrofitApi: AssistsRetrofitApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val cybevioManager: CybevioManager
) : AssistApi {
    companion object {

        private const val STATUS_CODE_UNAUTHORIZED = 401

        @Volatile
        private var instance: AssistApiImpl? = null

        fun getInstance(
            assistsRetrofitApi: AssistsRetrofitApi,
            normalPreferences: ScheduleSettingsStore,
            cybevioManager: CybevioManager
        ): AssistApiImpl {
            // Double-checked locking: once the instance is built, later calls skip the lock and
            // get the first instance, and their arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: AssistApiImpl(
                    assistsRetrofitApi, normalPreferences, cybevioManager
                ).also { instance = it }
            }
        }
    }

    /**
     * This is a getter, so each read builds a new header map. A call invoked after a refresh
     * therefore sends the new token.
     */
    private val accessToken: Map<String, String>
        get() = HeaderFactory.createAccessToken(cybevioManager)

    /**
     * ErrorResponseBodyをErrorResponseに変換します。
     */
    override fun convertErrorResponse(response: Response<*>): ErrorResponse? {
        // Returns null when there is no error body or when parsing fails. string() consumes the
        // body, so it can be read only once.
        val errorBody = response.errorBody() ?: return null
        return runCatching {
            MoshiFactory.create()
                .adapter(ErrorResponse::class.java)
                .fromJson(errorBody.string())
        }.getOrNull()
    }

    /**
     * アクセストークン再取得処理
     */
    fun executeRefreshToken() {
        // The RefreshTokenNetworkException clause must come before the general Exception clause,
        // or network failures would be reported as Token errors.
        try {
            cybevioManager.refreshToken()
        } catch (e: RefreshTokenNetworkException) {
            throw AssistsException(
                e, AssistsException.ErrorType.Network
            )
        } catch (e: Exception) {
            throw AssistsException(
                e, AssistsException.ErrorType.Token
            )
        }
    }

    override fun getAssists(): Single<Response<AssistsResponse>> {
        return request {
            assistsRetrofitApi.getAssistsGET(accessToken = accessToken)
        }
    }

    fun <T> request(call: () -> Single<Response<T>>): Single<Response<T>> {
        // defer makes the expiry check and the call run on each subscription, not when request is
        // invoked.
        return Single.defer {
            // accessToken再取得判定
            if (cybevioManager.isTokenExpired) {
                executeRefreshToken()
            }
            call.invoke()
                .flatMap {
                    // Only one retry is made, and a second 401 still goes downstream as a normal
                    // response.
                    if (it.code() == STATUS_CODE_UNAUTHORIZED) {
                        // accessToken再取得
                        executeRefreshToken()
                        // リクエスト再実行
                        call.invoke()
                            .flatMap { response ->
                                if (response.code() == STATUS_CODE_UNAUTHORIZED) {
                                    normalPreferences.setReloginNeeded(true)
                                }
                                Single.just(response)
                            }
                    } else {
                        Single.just(it)
                    }
                }
                .onErrorResumeNext { error: Throwable ->
                    Single.error(
                        if (error is IOException) {
                            // Only IOException is wrapped, so an AssistsException thrown by the
                            // refresh inside flatMap passes through unchanged.
                            AssistsException(
                                error, AssistsException.ErrorType.Network
                            )
                        } else {
                            error
                        }
                    )
                }
        }
    }

    override fun unsubscribeAssists(body: UnsubscribePostRequest): Single<Response<ResultResponse>> {
        // The lambda captures body, so a retry after a 401 sends the same request body again.
        return request { assistsRetrofitApi.unsubscribePOST(accessToken = accessToken, body = body) }
    }
}
