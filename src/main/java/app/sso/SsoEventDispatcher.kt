/*
 * Fans SSO outcomes out to two consumers: most notify methods post an immutable map to a LiveData,
 * keyed by "event" plus that outcome's payload, and then call one or more methods on an optional
 * SsoEventListener. Some methods, such as the cookie, dialog, loading and tracking ones, reach
 * only the listener, and notifyDeleteIdSuccess reaches only the LiveData. The listener can be
 * swapped or cleared at any time with setListener; while it is null the listener calls are
 * skipped, but the LiveData posts still happen.
 */
package app.sso

import androidx.lifecycle.MutableLiveData
import app.link.LinkData
import jp.co.weltalin.cybevio.sso.IssueCookieError
import jp.co.weltalin.cybevio.sso.LogoutTypeDetail
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail
import jp.co.weltalin.cybevio.sso.SwitchAccountError

/**
 * Because postValue hands the value to the main thread, two events posted before that thread runs
 * leave observers seeing only the later map, while listener calls run synchronously on the
 * caller's thread.
 */
class SsoEventDispatcher(private var listener: SsoEventListener? = null, private val liveData: MutableLiveData<Map<String, Any>> = MutableLiveData()) {

    fun notifyCookieError(error: IssueCookieError) {
        listener?.onIssueCookieError(error)
    }

    fun notifyLoginFailure(loginTypeDetail: SSOLoginTypeDetail) {
        liveData.postValue(mapOf("event" to "onLoginFailure", "login_type_detail" to loginTypeDetail))
        listener?.onSsoLoginStart(loginTypeDetail)
    }

    fun notifyLogoutFailure(logoutTypeDetail: LogoutTypeDetail) {
        liveData.postValue(mapOf("event" to "onLogoutFailure", "logout_type_detail" to logoutTypeDetail))
        listener?.onLegacyLogout()
        listener?.onLogout(logoutTypeDetail)
    }

    fun notifySwitchFailure(error: SwitchAccountError) {
        liveData.postValue(mapOf("event" to "onSwitchFailure", "error" to error))
        listener?.onSwitchAccountError(error)
    }

    fun notifyDeleteIdSuccess() {
        liveData.postValue(mapOf("event" to "onDeleteIDSuccess"))
    }

    fun notifyDialogClosed() {
        listener?.onLogoutComplete()
    }

    fun notifyLoginSuccess(loginTypeDetail: SSOLoginTypeDetail) {
        liveData.postValue(mapOf("event" to "onLoginSuccess", "login_type_detail" to loginTypeDetail))
        listener?.onLoginTypeSelected(loginTypeDetail)
    }

    fun notifyLoginSuccessWebView(loginTypeDetail: SSOLoginTypeDetail, serviceUrl: String) {
        liveData.postValue(
            mapOf(
                "event" to "onLoginSuccessForWebView",
                "login_type_detail" to loginTypeDetail,
                "service_url" to serviceUrl
            )
        )
        listener?.onSsoLoginError(loginTypeDetail, serviceUrl)
    }

    fun notifyLogoutSuccess(logoutTypeDetail: LogoutTypeDetail) {
        liveData.postValue(mapOf("event" to "onLogoutSuccess", "logout_type_detail" to logoutTypeDetail))
        listener?.onLegacyLoginComplete()
        listener?.onLogoutFailed(logoutTypeDetail)
    }

    fun notifySwitchSuccess() {
        liveData.postValue(mapOf("event" to "onSwitchSuccess"))
        listener?.onLoginStart()
    }

    /**
     * Exposes the mutable instance itself, so callers can observe it and can also post values of
     * their own.
     */
    fun getLiveData(): MutableLiveData<Map<String, Any>> = liveData

    fun notifyAccountSync(loading: Boolean) {
        listener?.onLoadingChanged(loading)
    }

    fun notifyCookieRefresh() {
        listener?.onLoginCancel()
    }

    fun notifyBackNavigation() {
        listener?.onCancel()
    }

    fun notifyJoinCompleted() {
        listener?.onLoginSuccess()
    }

    /**
     * Returns null when no listener is set, which callers must tell apart from the listener
     * answering false.
     */
    fun checkYidSelected(selectedYid: String, src: Boolean): Boolean? {
        return listener?.onAccountSwitchRequested(selectedYid, src)
    }

    fun notifyConfirmed() {
        listener?.onSessionExpired()
    }

    fun sendUltEvent(sec:String,slk:String,pos:String){
        listener?.onAuthError(sec,slk,pos)
    }
    fun trackEvent(eventName: String, ultParameter: Map<String, String>) {
        listener?.onAuthorizeResult(eventName, ultParameter)
    }
    fun trackLinks(ultParameter: Map<String, String>, linkDataList: List<LinkData>) {
        listener?.onAccountsLoaded(ultParameter, linkDataList)
    }

    fun setListener(listener: SsoEventListener?) {
        this.listener = listener
    }
}
