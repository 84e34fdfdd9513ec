package jp.co.weltalin.cybevio.sso

import androidx.fragment.app.FragmentActivity
import app.sso.LoginFlowListener
import jp.co.weltalin.cybevio.YJLoginManager

/**
 * Stand-in for the login SDK's base of its sign-in screens. It hears the login flow
 * ([LoginFlowListener]) and hands each outcome to the screen's sign callbacks; it ends the screen
 * with a [LoginResult] (success: RESULT_OK and the redirect URL; failure: RESULT_CANCELED, the
 * error and its text in [EXTRA_ERROR]) after telling the SDK's listener. The screens that sign in
 * with an authorization code extend [CodeLoginActivity].
 */
abstract class BaseLoginActivity : FragmentActivity(), LoginFlowListener {

    abstract fun getLoginType(): SSOLoginTypeDetail

    open fun onSignSuccess() {
        setLoginSuccessResult(isSSOLogin = true, isSwitch = false, redirectUrl = null)
    }

    open fun onSignSuccessWithUrl(serviceUrl: String) {
        setLoginSuccessResult(isSSOLogin = true, isSwitch = false, redirectUrl = serviceUrl)
    }

    open fun onSignError(e: YJLoginException) {
        setLoginErrorResult(isSSOLogin = true, isSwitch = false, error = e)
    }

    open fun showProgress() {}

    override fun onAuthorized() {}

    override fun onWebLoginStart() = showProgress()

    override fun onLoginSuccess() = onSignSuccess()

    override fun onLoginSuccessWithData(serviceUrl: String) = onSignSuccessWithUrl(serviceUrl)

    override fun onLoginFailed(e: YJLoginException) = onSignError(e)

    fun setLoginSuccessResult(isSSOLogin: Boolean, isSwitch: Boolean, redirectUrl: String?) {
        setResult(RESULT_OK, LoginResult.Success(redirectUrl, "").toIntent())
        YJLoginManager.getInstance().notification?.notifyLoginSuccess(getLoginType())
        finish()
    }

    @JvmOverloads
    fun setLoginErrorResult(isSSOLogin: Boolean, isSwitch: Boolean, error: Throwable? = null) {
        val failure = error ?: YJLoginException("login_error", "sign-in failed")
        setResult(RESULT_CANCELED, LoginResult.Failure(failure).toIntent().putExtra(EXTRA_ERROR, failure.message))
        YJLoginManager.getInstance().notification?.notifyLoginFailure(getLoginType())
        finish()
    }

    companion object {
        const val EXTRA_CODE = "jp.co.weltalin.cybevio.EXTRA_CODE"
        const val EXTRA_ERROR = "jp.co.weltalin.cybevio.EXTRA_ERROR"
    }
}
