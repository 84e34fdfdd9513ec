package auth.login

/**
 * The nickname of the signed-in account, empty when there is none.
 */
class SyncTarget(private val nickname: String) {
    fun getValue(): String = nickname
}
