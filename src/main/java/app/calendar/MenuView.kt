/*
 * Lists the commands MenuPresenterImpl issues to the menu screen. Every member is a one-way call
 * with no return value. DisposableReceiver<MenuPresenter> adds setDisposable, which receives the
 * presenter's Rx subscriptions.
 */
package app.calendar

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.info.BannerDataGson

internal interface MenuView : DisposableReceiver<MenuPresenter> {
    fun showLoginRequired()
    fun hideFortuneCard()
    fun hideAdBanner()
    fun showNormalMenu()
    fun launchMarketUrl(url: String)
    fun showLinkageExpired()
    fun showPremiumMenu()
    fun showLinkageNearExpiration()
    fun hideTopBanner()
    fun showAnnouncementError()
    fun openSettings()
    fun showStartupCheck()
    fun showNewsDetail()
    fun hideCampaignBanner()
    fun showLoginPage()
    /**
     * The title and date are nullable and come unchanged from the stored Announcement;
     * showAnnouncementMessage takes the same pair.
     */
    fun showAnnouncement(title: String?, date: String?)
    fun showCouponPage()
    fun showAppHelp()
    fun showFeedback()
    fun hideRecommendBanners()
    fun showGuide()
    fun openMyPage()
    fun showCampaign()
    fun showLinkageExpiredDialog()
    fun showNewUserMenu()
    fun showSearch()
    fun showAdFree()
    fun showAnnouncementTitle(url: String)
    fun hideLoading()
    /**
     * Gets only the first campaign from the banner response.
     */
    fun showCampaignBanner(banner: BannerDataGson)
    fun showSettingsMenu()
    fun showMapPage()
    fun showLinkageFailed()
    fun refreshHome()
    fun openInstalledApp(packageName: String)
    fun showLinkageNearExpirationDialog()
    /**
     * The list is never empty and holds at most five entries, because the presenter cuts it with
     * take(5).
     */
    fun showRecommendBanners(banners: List<BannerDataGson>)
    fun showSubscribeMenu()
    fun showAppealCard(titleRes: String)
    fun hideLinkageExpired()
    fun showTopBanner()
    /**
     * Both values come from getValue() on the sync repository's state and target, whether or not a
     * refresh ran.
     */
    fun showYidInfo(syncState: String, syncTarget: String)
    fun showAnnouncementMessage(title: String?, date: String?)
    fun showLinkageSuccess()
    fun showOptions()
    fun showLoginMenu()
    fun showPurchase()
    fun showMemberMenu()
    fun updateTheme()
}
