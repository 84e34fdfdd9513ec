package jp.co.weltalin.cybevio.sso.fido

/**
 * Stand-in for the login SDK's FIDO registration failure: its kind, and the session when the
 * server already opened one (the app then asks for the service URL with it).
 */
class FidoRegisterException(private val kind: Kind, val session: String? = null) : Exception(kind.name) {
    enum class Kind { SESSION, NEED_REFRESH_TOKEN, CANCELLED, DEVICE_LIMIT, BIOMETRIC_NOT_SET_UP, RETRYABLE, READ_CREDENTIAL, OTHER }

    fun hasSession(): Boolean = session != null
    fun needsRefreshToken(): Boolean = kind == Kind.NEED_REFRESH_TOKEN
    fun isCancelled(): Boolean = kind == Kind.CANCELLED
    fun isDeviceLimit(): Boolean = kind == Kind.DEVICE_LIMIT
    fun needsBiometricSetup(): Boolean = kind == Kind.BIOMETRIC_NOT_SET_UP
    fun isRetryable(): Boolean = kind == Kind.RETRYABLE
    fun isCredentialReadError(): Boolean = kind == Kind.READ_CREDENTIAL
}
