/*
 * Wraps a FidoSignError in an exception whose message is the error's message, and keeps the error
 * private behind boolean checks. Each check is a when over the enum. isNotAvailableOrNotLoggedIn
 * is true for two values, and each of the others for exactly one. As a data class, two instances
 * with the same error are equal.
 */
package jp.co.weltalin.cybevio.sso.fido

data class FidoSignException(private val error: FidoSignError) : Exception(error.message) {
    /**
     * Activityのライフサイクルエラーかどうかを判定する
     */
    val isLifecycleError: Boolean
        get() = when (error) {
            FidoSignError.LIFECYCLE_ERROR -> true
            else -> false
        }

    /**
     * ユーザがキャンセルした場合はtrue
     */
    val isSignCancelError: Boolean
        get() = when (error) {
            FidoSignError.SIGN_CANCEL_ERROR -> true
            else -> false
        }

    /**
     * 端末で生体認証の実行が拒否された場合はtrue
     */
    val isSignNotAllowedError: Boolean
        get() = when (error) {
            // FidoSignActivity.handleError reads this to decide whether to store a blocked
            // expiration time.
            FidoSignError.SIGN_NOT_ALLOWED_ERROR -> true
            else -> false
        }

    val isNotAvailableOrNotLoggedIn: Boolean
        get() = when (error) {
            FidoSignError.NOT_AVAILABLE_ERROR,
            FidoSignError.NOT_LOGGED_IN_ERROR -> true

            else -> false
        }

    val isSignTimeoutError: Boolean
        get() = when (error) {
            FidoSignError.SIGN_TIMEOUT_ERROR -> true
            else -> false
        }

    val isNotFoundKeyIdError: Boolean
        get() = when (error) {
            FidoSignError.NOT_FOUND_KEYID_ERROR -> true
            else -> false
        }
}
