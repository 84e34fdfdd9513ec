package app.sidebar

import android.view.View
import ad.creative.AdCreative

/**
 * What the calendar sidebar view asks of its presenter (taps on its controls, the ad's events and
 * the folder and ad refreshes). Implemented by presentation.calendar.sidebar.SidebarPresenter.
 */
interface SidebarPresenter {
    fun refreshNativeAdView()
    fun refreshSidebar()
    fun updateSelectButton()
    fun clearAd()
    fun isWideSidebar(sidebarWidth: Int): Boolean
    fun refreshFilterFolder()
    fun onFilterEditClick()
    fun onFilterCollapse()
    fun onMoreClick()
    fun onBatchSelectClick()
    fun onAdViewed(adView: View, adData: AdCreative)
    fun onAdLinkClick(url: String, adData: AdCreative)
    fun onAdInfoClick(url: String, adData: AdCreative)
    fun onFilterClose()
    fun onHelpClick()
    fun onHelpOutsideTap()
    fun onHelpBalloonDismiss()
    fun openAccount()
}
