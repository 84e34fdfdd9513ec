package util

/**
 * Tells whether a host belongs to the service's own API domain, the hosts that may be sent the
 * login cookie (see RetrofitFactory.Type).
 */
object HostChecker {
    private const val SERVICE_DOMAIN = "api.example"

    @JvmStatic
    fun isTargetHost(host: String?): Boolean =
        host != null && (host == SERVICE_DOMAIN || host.endsWith(".$SERVICE_DOMAIN"))
}
