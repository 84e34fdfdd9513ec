package auth.login

/**
 * The refresh token of the signed-in account, empty when there is none.
 */
class SyncState(private val refreshToken: String) {
    fun getValue(): String = refreshToken
}
