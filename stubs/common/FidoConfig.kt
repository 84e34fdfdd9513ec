package common

/**
 * Stand-in for the login SDK's FIDO settings: the time until which FIDO signing stays blocked
 * after the device refused a sign (the stand-in blocks for one day from now).
 */
object FidoConfig {
    private const val BLOCK_MILLIS = 24L * 60 * 60 * 1000

    fun blockedExpirationTime(): Long = System.currentTimeMillis() + BLOCK_MILLIS
}
