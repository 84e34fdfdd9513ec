/*
 * Fetches the calendar linkage status, with its expiration, through the Retrofit API. The
 * access-token headers come from CybevioManager. One shared instance is created lazily. The call
 * goes through request, which refreshes an expired token first and retries once on a 401. It also
 * turns refresh failures and IOExceptions into LinkageException.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.linkage

import app.log2.EventCode
import app.log2.EventLogger
import app.normal.prefs.ScheduleSettingsStore

import linkage.LinkageCalendarRepository

import retrofit2.Call
import retrofit2.Response

import java.io.IOException

import jp.co.weltalin.android.ycalendar.data.source.api.HeaderFactory
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel.LinkageCalendarResponse
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageException

import cybevio.CybevioManager

class LinkageApiImpl(
    private val linkageCalendarRetrofitApi: LinkageCalendarRetrofitApi,
    private val cybevioManager: CybevioManager,
    private val normalPreferences: ScheduleSettingsStore
) : LinkageCalendarRepository {

    companion object {
        private const val STATUS_CODE_UNAUTHORIZED = 401

        private const val QUERY_REQUIRE_EXPIRATION = "expiration"

        @Volatile
        private var INSTANCE: LinkageApiImpl? = null

        fun getInstance(
            linkageCalendarRetrofitApi: LinkageCalendarRetrofitApi,
            cybevioManager: CybevioManager,
            normalPreferences: ScheduleSettingsStore
        ): LinkageApiImpl {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both saw null from each creating an instance. Once an instance exists, the arguments
            // of later calls are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LinkageApiImpl(
                    linkageCalendarRetrofitApi,
                    cybevioManager,
                    normalPreferences
                ).also { INSTANCE = it }
            }
        }
    }

    /**
     * This getter is evaluated on every read. Because the call lambda reads it each time it runs,
     * the retry after a refresh sends headers built after the refresh.
     */
    val accessToken: Map<String, String> get() = HeaderFactory.createAccessToken(cybevioManager)

    override fun getLinkageCalendarStatusWithExpiration(): Response<LinkageCalendarResponse> =
        request {
            linkageCalendarRetrofitApi.getStatus(accessToken, QUERY_REQUIRE_EXPIRATION)
        }

    /**
     * Wraps any refresh failure in LinkageException without an error type. It is not an
     * IOException, so the catch in request lets it pass through unchanged.
     */
    private fun executeRefreshToken() {
        try {
            cybevioManager.refreshToken()
        } catch (e: Exception) {
            throw LinkageException(e)
        }
    }

    /**
     * Refreshes an expired token before calling. On a 401 it refreshes and retries once. If the
     * retry also gets a 401, it is logged, normalPreferences.setReloginNeeded(true) is called, and that response
     * is still returned.
     */
    private fun <T> request(call: () -> Call<T>): Response<T> {
        // リクエスト前に有効期限を確認する
        if (cybevioManager.isTokenExpired) {
            executeRefreshToken()
        }

        return try {
            call().execute().let {
                if (it.code() == STATUS_CODE_UNAUTHORIZED) {
                    // 401ならリフレッシュトークンで更新してリトライ
                    executeRefreshToken()
                    call().execute().also { res ->
                        if (res.code() == STATUS_CODE_UNAUTHORIZED) {
                            EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.API_AUTH_ERROR_GENERAL)
                            normalPreferences.setReloginNeeded(true)
                        }
                    }
                } else {
                    it
                }
            }
        } catch (e: IOException) {
            // Only IOExceptions from execute are tagged Network. HTTP codes other than 401 come
            // back as ordinary responses.
            throw LinkageException(e, LinkageException.ErrorType.Network)
        }
    }
}
