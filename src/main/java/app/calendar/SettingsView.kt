package app.calendar

/**
 * Show and hide calls come in pairs for each element.
 */
interface SettingsView {
    fun showLogin()
    fun hideLogin()
    fun showPromo()
    fun hidePromo()
    fun showTips()
    fun hideTips()
    fun showHelpPage()
    fun hideHelpPage()
    fun showBadge()
    fun hideBadge()
    fun showCallout()
    fun showContent()
    fun hideContent()
    fun showFooter()
    fun hideFooter()
    fun showNav()
    /**
     * This is a boolean form of the show and hide calls for the nav.
     */
    fun setNavVisible(visible: Boolean)
    fun hideNav()
    fun showSidebar()
    fun hideSidebar()
    fun showToast()
    fun hideToast()
    fun showSnackbar()
    fun hideSnackbar()
    fun showBottomSheet()
    fun hideBottomSheet()
}
