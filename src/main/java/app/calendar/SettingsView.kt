package app.calendar

/**
 * Logger paired with SettingsContract: the click, state and page-view logs of the detailed
 * settings screen.
 */
interface SettingsView {
    fun showContent()
    fun showHelpPage()
    fun hideHelpPage()
    fun showLogin()
    fun showPromo()
    fun showCallout()
    fun hideSnackbar()
    fun logBadgeShown()
    fun logHolidayVisibleChanged()
    fun logSixLabelChanged()
    fun logPremiumClicked()
    fun logCalendarSyncClicked()
    /**
     * Whether the user is signed in when the account deletion is confirmed.
     */
    fun logLoginState(loggedIn: Boolean)
    fun logAccountLoggedOut()
    fun logAccountLoggedIn()
    fun logWidgetClicked()
    fun logNotifyClicked()
    fun logFeedbackClicked()
    fun logTimeZoneClicked()
    fun logBackupClicked()
    fun logSyncClicked()
    fun logGuideClicked()
    fun logRateClicked()
    fun logSupportClicked()
    fun logDisplayClicked()
    fun logAppInfoClicked()
}
