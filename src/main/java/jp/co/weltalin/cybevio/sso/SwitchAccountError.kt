/*
 * Lists the kinds of account-switch failure reported to the notification listener, each with a
 * readable message.
 */
package jp.co.weltalin.cybevio.sso

enum class SwitchAccountError(val message: String) {
    NETWORK_ERROR("network error"),
    NEED_RELOGIN_ERROR("need relogin error"),
    SYSTEM_SERVER_ERROR("system server error")
}
