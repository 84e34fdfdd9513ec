package auth.login

/**
 * ログインの状態系
 */
data class LoginState(val isLogin: Boolean, val isAppLogin: Boolean) {

    /**
     * True only when both the main login and the app login flags are set.
     */
    fun isFullyLoggedIn(): Boolean = isLogin && isAppLogin

    /**
     * App login without the main login; false whenever isLogin is true.
     */
    fun isAppOnlyLogin(): Boolean = !isLogin && isAppLogin
}
