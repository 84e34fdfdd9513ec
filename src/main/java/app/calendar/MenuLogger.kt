/*
 * Declares the analytics calls that MenuPresenterImpl makes beside its view calls. Each method
 * records one event, and the presenter decides which event goes with which action. The names here
 * do not always match the action that fires them.
 */
package app.calendar

internal interface MenuLogger {
    fun logHomeOpen()
    fun logPremiumTap()
    fun logNewUserTap()
    fun logLinkageExpired()
    fun logSagawaTap()
    fun logCampaignTap()
    /**
     * Called by onItemSelected with the list position, whether or not the chosen app is installed.
     */
    fun logPositionTap(position: Int)
    fun logFeedbackTap()
    fun logLinkageExpiredTap()
    fun logCouponTap()
    fun logNewsTap()
    fun logGuideTap()
    fun logSettingsTap()
    fun logHelpTap()
    fun logSearchTap()
    fun logYamatoTap()
    fun logYamatoLoad()
    /**
     * Gets the package name only when the app is not installed and the store is about to open.
     */
    fun logPackageTap(pkg: String)
    fun logFeedbackView()
    fun logBack()
    fun logAppLaunch()
    fun logHelpView()
    fun logTermsTap()
    fun logAnnouncementTap()
    fun logLinkageNearExpiration()
    fun logMenuSelect()
    fun logWebTap()
    fun logOptionTap()
    fun logMypageTap()
    fun logTopRefresh()
    /**
     * Gets the pkgName field of the tapped banner's data.
     */
    fun logBannerTap(pkg: String)
    fun logSearchView()
    fun logPrivacyTap()
    fun logSagawaLoad()
    fun logOptionView()
    fun logMenuTap()
    fun logLinkageNear()
    fun logMapTap()
}
