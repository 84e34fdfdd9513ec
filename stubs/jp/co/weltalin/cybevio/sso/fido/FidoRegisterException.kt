package jp.co.weltalin.cybevio.sso.fido

/**
 * Stand-in for the login SDK's FIDO registration failure: its kind, and the session when the
 * server already opened one (the app then asks for the service URL with it).
 */
class FidoRegisterException(private val kind: Kind, val session: String? = null) : Exception(kind.name) {
    enum class Kind { SESSION, NEED_REFRESH_TOKEN, ALREADY_REGISTERED, CANCELLED, DEVICE_LIMIT, BIOMETRIC_NOT_SET_UP, DEVICE_MANAGEMENT, RETRYABLE, READ_CREDENTIAL, OTHER }

    fun hasSession(): Boolean = session != null
    fun isLoginRequired(): Boolean = kind == Kind.NEED_REFRESH_TOKEN
    fun isAlreadyRegistered(): Boolean = kind == Kind.ALREADY_REGISTERED
    fun isCanceled(): Boolean = kind == Kind.CANCELLED
    fun isDeviceLimitError(): Boolean = kind == Kind.DEVICE_LIMIT
    fun isBiometricNotSetUp(): Boolean = kind == Kind.BIOMETRIC_NOT_SET_UP
    fun isDeviceManagementRequired(): Boolean = kind == Kind.DEVICE_MANAGEMENT
    fun isRetryableError(): Boolean = kind == Kind.RETRYABLE
    fun isCredentialReadError(): Boolean = kind == Kind.READ_CREDENTIAL

    // The same checks under the names FidoPromotionActivity calls them by
    fun needsRefreshToken(): Boolean = isLoginRequired()
    fun isCancelled(): Boolean = isCanceled()
    fun isDeviceLimit(): Boolean = isDeviceLimitError()
    fun needsBiometricSetup(): Boolean = isBiometricNotSetUp()
    fun isRetryable(): Boolean = isRetryableError()
}
