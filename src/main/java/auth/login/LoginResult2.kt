/*
 * Represents a login outcome, either idle or an error carrying its type; each error type sends its
 * log name under a single refresh-token error code.
 */
package auth.login

import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger

sealed class LoginResult2 {

    object IdleResult : LoginResult2()

    data class Error (
            val errorDetails : LoginErrorType
    ) : LoginResult2()

    /**
     * エラー種別
     */
    enum class LoginErrorType (private val logName: String) {

        NetworkError("network_error"),

        /* 再ログイン要望系 */
        NeedsRelogin("needs_relogin"),

        /* 不明error */
        Unknown("unknown");

        /**
         * All three error types log under the same event code and differ only in the logName they
         * send.
         */
        fun logError(){
            EventLogger.sendSingleValueEvent(
                    EventCode.ErrorCode.REFRESH_TOKEN_GET_ERR,
                    EventKey.ERROR_NAME,
                    logName
            )
        }
    }
}
