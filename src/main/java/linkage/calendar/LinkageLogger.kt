/*
 * Declares the tap and expiration events that the presenter logs.
 */
package linkage.calendar

interface LinkageLogger {
    fun logSettingsTap()
    fun logExpiredBanner()
    fun logLinkageCancel()
    fun logNearExpirationDetail()
    fun logCloseTap()
    fun logHelpTap()
    fun logExpiredDetail()
    fun logNearExpirationBanner()
}
