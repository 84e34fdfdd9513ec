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

    /**
     * The main login flag, as the sync and settings screens ask for it.
     */
    fun isLoggedIn(): Boolean = isLogin

    fun isEnabled(): Boolean = isLogin

    /**
     * True when either login was ever recorded, so there is a history to sync from.
     */
    val isPresent: Boolean
        get() = isLogin || isAppLogin

    /**
     * True when the app login was recorded, which a sync leaves behind.
     */
    fun hasSynced(): Boolean = isAppLogin
}
