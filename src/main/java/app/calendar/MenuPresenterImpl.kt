/*
 * Presenter for the menu screen; most handlers make one MenuView call and log it through
 * MenuLogger. Some handlers read a service or repository at once to pick between two view calls.
 * The async loads (sync info, linkage states, delivery announcements, banners) subscribe on the io
 * scheduler, deliver on the ui scheduler, and pass their Disposable to view.setDisposable. The
 * announcement field is written by onAnnouncementClicked or subscribeAnnouncement and read by
 * onAnnouncementSelected, so one of those must run first or the lateinit access throws.
 */
package app.calendar

import android.text.format.DateUtils
import app.analytics.ScreenName
import app.announcement.Announcement
import app.badge.BadgeVisibility
import app.calendar.api.BannerLoader
import app.calendar.api.CalendarViewModel
import app.calendar.api.PackageInfoRepository
import app.calendar.api.SettingsHolder
import app.calendar.api.SyncController
import app.calendar.api.TagSelection
import app.calendar.api.WidgetUpdater
import app.log2.ErrorReporter
import app.log2.EventCode.ErrorCode
import app.log2.EventLogger
import delivery.DeliveryCompany
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryAnnounceStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus
import jp.co.weltalin.android.ycalendar.info.BannerDataGson
import schedule.service.DailyScheduleView
import schedule.service.LinkageContract
import schedule.service.ScreenContract
import schedule.service.WeatherAreaContract

internal class MenuPresenterImpl(
    private val view: MenuView,
    private val logger: MenuLogger,
    private val functionalAppealService: ScreenContract,
    private val linkageService: LinkageContract,
    private val weatherService: WeatherAreaContract,
    private val fortuneService: DailyScheduleView,
    private val loginInfoRepository: SyncController,
    private val deviceAppInfoRepository: PackageInfoRepository,
    private val adInfoRepository: BannerLoader,
    private val announcementRepository: SettingsHolder,
    private val appSystemConfigRepository: CalendarViewModel,
    private val logRepository: WidgetUpdater,
    private val viewActionRepository: TagSelection
) : MenuPresenter {

    /**
     * Supplies the io() and ui() schedulers used by every Rx chain in this class.
     */
    private val schedulers = PresenterFactory.createDefaultClock()

    /**
     * Only onCounterIncrement touches this, and between calls it stays in 0..4.
     */
    private var counter = 0
    /**
     * Only the last read is kept, so onAnnouncementSelected acts on whichever load happened most
     * recently.
     */
    private lateinit var announcement: Announcement

    override fun onBackPressed() {
        logger.logBack()
    }

    override fun onStartupCheck() {
        view.showStartupCheck()
        logger.logMypageTap()
    }

    override fun onStateChanged() {
        val state = functionalAppealService.getState()
        when (state) {
            // For a NEW badge, the appeal is closed through the service before the new-user menu
            // appears. Any state not listed here does nothing.
            BadgeVisibility.NEW -> {
                functionalAppealService.onClose()
                view.showNewUserMenu()
                logger.logNewUserTap()
            }
            BadgeVisibility.NORMAL -> {
                view.showNormalMenu()
                logger.logHomeOpen()
            }
            BadgeVisibility.HIDE -> view.hideFortuneCard()
            else -> {}
        }
    }

    override fun onSettingsUpdated() {
        view.openMyPage()
        logger.logMenuTap()
    }

    override fun onGuideClicked() {
        view.showSearch()
        logger.logGuideTap()
    }

    override fun onWebClicked() {
        view.hideTopBanner()
        logger.logSearchView()
    }

    override fun onSettingsMenuClicked() {
        view.showSettingsMenu()
        logger.logFeedbackView()
    }

    override fun onTopRefresh() {
        view.showCouponPage()
        logger.logTopRefresh()
    }

    override fun onHelpClicked() {
        view.showOptions()
        logger.logHelpTap()
    }

    override fun onApplicationLinkClicked() {
        showAppeal()
        logger.logSettingsTap()
    }

    override fun onWeatherCheck() {
        // With no weather area chosen yet, the member menu is shown; with any area set, the
        // subscribe menu is shown.
        if (weatherService.getSearchCondition().weatherArea == null) {
            view.showMemberMenu()
        } else {
            view.showSubscribeMenu()
        }
    }

    override fun onHelpLinkClicked() {
        showAppeal()
        logger.logHelpView()
    }

    override fun onTermsClicked() {
        view.showCampaign()
        logger.logTermsTap()
    }

    override fun onAnnouncementClicked() {
        announcement = announcementRepository.getPreferences()
        // The announcement is shown only when it is both complete and updated. isImportant then
        // picks the full display or the message form. Any other case shows the error.
        if (announcement.isComplete && announcement.isUpdated) {
            if (announcement.isImportant) {
                view.showAnnouncement(
                    announcement.title,
                    announcement.date
                )
            } else {
                view.showAnnouncementMessage(
                    announcement.title,
                    announcement.date
                )
            }
            return
        }
        view.showAnnouncementError()
    }

    override fun onMenuCloseRequested() {
        logRepository.refreshWidget()
    }

    override fun onCampaignClicked() {
        view.showAppHelp()
        logger.logCampaignTap()
    }

    override fun onCounterIncrement() {
        // The tap counter wraps around after five taps.
        counter++
        if (counter >= 5) {
            // The reset comes after the increment: the fourth call leaves 4, and the fifth goes 4
            // → 5 → 0.
            counter = 0
        }
    }

    override fun onSearchClicked() {
        view.openMyPage()
        logger.logPremiumTap()
    }

    override fun onMapClicked() {
        view.showMapPage()
        logger.logWebTap()
    }

    override fun onLogoutClicked() {
        view.showTopBanner()
        logger.logMapTap()
    }

    override fun onItemSelected(position: Int, pkg: String, referrer: String) {
        // Since action runs only on the store path, logPackageTap fires only for an app that is
        // not installed. The position is always logged.
        openOrInstall(pkg, referrer) { logger.logPackageTap(pkg) }
        logger.logPositionTap(position)
    }

    override fun onAppLaunched(pkg: String, referrer: String) {
        // A no-op action means only logAppLaunch records this, whichever path openOrInstall takes.
        openOrInstall(pkg, referrer) {}
        logger.logAppLaunch()
    }

    override fun onOptionClicked() {
        view.showGuide()
        logger.logOptionView()
    }

    override fun onSubscriptionClicked() {
        view.showPurchase()
        logger.logMenuSelect()
    }

    override fun onSettingsOpened() {
        view.openSettings()
        logger.logOptionTap()
    }

    override fun onPremiumMenuClicked() {
        // The state's isVisible flag picks between the login menu and the login page.
        val isSubscribed = fortuneService.getState().isVisible
        if (isSubscribed) {
            view.showLoginMenu()
        } else {
            view.showLoginPage()
        }
    }

    override fun onPremiumCheck() {
        // A selected tag shows the premium menu; otherwise the ad-free offer is shown.
        val isPremiumUser = viewActionRepository.isTagSelected()
        if (isPremiumUser) {
            view.showPremiumMenu()
        } else {
            view.showAdFree()
        }
    }

    override fun onMenuTopLogged() {
        logRepository.setWidgetData(ScreenName.MENU_TOP)
    }

    override fun onThemeCheck() {
        // The theme is only ever updated here, never reset; a false flag leaves the view as it is.
        val isThemeEnabled = appSystemConfigRepository.getWeekState().isUpdated
        if (isThemeEnabled) {
            view.updateTheme()
        }
    }

    /**
     * There are three outcomes. A logged-out user gets the login prompt. Sync data older than one
     * day is refreshed before it is shown. Otherwise the stored sync state and target are shown at
     * once.
     */
    override fun loadYidInfo() {
        val isLoggedIn = loginInfoRepository.getSyncHistory().isLogin
        if (!isLoggedIn) {
            view.showLoginRequired()
            return
        }

        // DAY_IN_MILLIS is 86,400,000 ms, so data synced more than a day ago counts as expired.
        val isExpired = loginInfoRepository.isSyncExpired(DateUtils.DAY_IN_MILLIS)
        if (isExpired) {
            val disposable = loginInfoRepository.getSyncResult()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                    {
                        // resetSync runs only on success. The error branch still shows the stored
                        // values, so the view gets info either way.
                        loginInfoRepository.resetSync()
                        view.showYidInfo(
                            loginInfoRepository.getSyncState().getValue(),
                            loginInfoRepository.getSyncTarget().getValue()
                        )
                    },
                    {
                        view.showYidInfo(
                            loginInfoRepository.getSyncState().getValue(),
                            loginInfoRepository.getSyncTarget().getValue()
                        )
                    }
                )
            view.setDisposable(disposable)
            return
        }

        view.showYidInfo(
            loginInfoRepository.getSyncState().getValue(),
            loginInfoRepository.getSyncTarget().getValue()
        )
    }

    override fun onDeliveryAnnouncementsRequested() {
        // This entry point and onAnnouncementsRequested differ only in which linkage Single they
        // pass to subscribeAnnouncement.
        subscribeAnnouncement(linkageService.getLinkageAccountsState())
    }

    override fun onAnnouncementsRequested() {
        subscribeAnnouncement(linkageService.getLinkageAccounts())
    }

    override fun onLinkageStatesRequested() {
        val disposable = linkageService.getLinkageServicesState()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                {
                    // Success unless yamato or sagawa is a Fail. A null or any other status counts
                    // as success.
                    if (it.yamato !is LinkageStatus.ExternalService.Fail && it.sagawa !is LinkageStatus.ExternalService.Fail) {
                        view.showLinkageSuccess()
                    } else {
                        view.showLinkageFailed()
                    }
                },
                {
                    ErrorReporter.report(it)
                    // The error is sent to the error reporter and the event log with its code
                    // before the failure view is shown.
                    EventLogger.sendErrorEventOrDefault(ErrorCode.SETTINGS_GET_SUBSCRIBED_DELIVERY_STATES_ERR, "err", it)
                    view.showLinkageFailed()
                }
            )
        view.setDisposable(disposable)
    }

    override fun onAnnouncementSelected() {
        // This relies on announcement already being loaded. The url and id are optional;
        // setPreference stores the id when one is present.
        if (announcement.isComplete) {
            announcement.url?.let { view.showAnnouncementTitle(it) }
            announcement.id?.let { announcementRepository.setPreference(it) }
            logger.logAnnouncementTap()
        }
    }

    override fun onSagawaLoad() {
        // The Load and Clicked handlers for each company set the same linkage item and differ only
        // in the event they log.
        linkageService.setLinkageItem(DeliveryCompany.SAGAWA)
        logger.logSagawaLoad()
    }

    override fun onYamatoLoad() {
        linkageService.setLinkageItem(DeliveryCompany.YAMATO)
        logger.logYamatoLoad()
    }

    override fun onSagawaClicked() {
        linkageService.setLinkageItem(DeliveryCompany.SAGAWA)
        logger.logSagawaTap()
    }

    override fun onYamatoClicked() {
        linkageService.setLinkageItem(DeliveryCompany.YAMATO)
        logger.logYamatoTap()
    }

    override fun onBannerClicked(bannerData: BannerDataGson) {
        logger.logBannerTap(bannerData.pkgName)
    }

    override fun loadAdInfo() {
        val disposable = adInfoRepository.loadBanners()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ response ->
                val campaigns = response.campaign
                // Only the first campaign is shown. A null or empty list hides the campaign slot.
                if (!campaigns.isNullOrEmpty()) {
                    val campaign = campaigns[0]
                    view.showCampaignBanner(campaign)
                } else {
                    view.hideCampaignBanner()
                }
                val recommends = response.recommend
                if (!recommends.isNullOrEmpty()) {
                    // take(5) caps the recommend row: 8 entries show the first 5, and 3 entries
                    // show all 3. A null or empty list hides the row.
                    view.showRecommendBanners(recommends.take(5))
                } else {
                    view.hideRecommendBanners()
                }
            }, {
                // On error, neither banner is hidden, so whatever the view already shows stays.
                ErrorReporter.report(it)
                EventLogger.sendErrorEventOrDefault(ErrorCode.SETTINGS_GET_AD_ERR, throwable = it)
            })
        view.setDisposable(disposable)
    }

    override fun onMenuTopRefresh() {
        view.refreshHome()
        logger.logSearchTap()
    }

    override fun onFeedbackClicked() {
        view.showFeedback()
        logger.logFeedbackTap()
    }

    override fun onPrivacyClicked() {
        view.showNewsDetail()
        logger.logPrivacyTap()
    }

    override fun onCouponClicked() {
        // A selected tag is cleared and the ad-free offer is shown. The ad banner is hidden and
        // the tap is logged in every case.
        if (viewActionRepository.isTagSelected()) {
            viewActionRepository.setTagSelected(false)
            view.showAdFree()
        }
        view.hideAdBanner()
        logger.logCouponTap()
    }

    override fun onNewsClicked() {
        view.refreshHome()
        logger.logNewsTap()
    }

    private fun openOrInstall(pkg: String, referrer: String, action: () -> Unit) {
        // An installed package is opened directly. Otherwise action runs first and then the store
        // URL is launched.
        val packageInfo = deviceAppInfoRepository.getPackageInfo(pkg)
        if (packageInfo.isInstalled) {
            view.openInstalledApp(pkg)
        } else {
            action()
            view.launchMarketUrl(buildStoreUrl(referrer, pkg))
        }
    }

    // A referrer that is already a web URL is opened as it is.
    private fun buildStoreUrl(referrer: String, pkg: String): String {
        if (referrer.startsWith("http")) {
            return referrer
        }
        return "market://details?id=$pkg&referrer=$referrer"
    }

    private fun showAppeal() {
        // onApplicationLinkClicked and onHelpLinkClicked both use this; the card's title comes
        // from the appeal service.
        val titleRes = functionalAppealService.getTitle()
        view.showAppealCard(titleRes)
    }

    private fun subscribeAnnouncement(single: Single<LinkageDeliveryAnnounceStates>) {
        announcement = announcementRepository.getPreferences()
        // A complete, updated announcement skips the linkage request entirely; only the loading
        // indicator is cleared.
        if (announcement.isComplete && announcement.isUpdated) {
            view.hideLoading()
            return
        }
        val disposable = single
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                {
                    view.hideLoading()

                    // The yamato status drives the dialog: Expired or NearExpiration shows the
                    // matching dialog, and any other status shows nothing.
                    val dialogState = it.yamato
                    if (dialogState != null) {
                        if (dialogState is LinkageStatus.ExternalService.Expired) {
                            view.showLinkageExpiredDialog()
                            logger.logLinkageExpiredTap()
                        } else if (dialogState is LinkageStatus.ExternalService.NearExpiration) {
                            view.showLinkageNearExpirationDialog()
                            logger.logLinkageNearExpiration()
                        }
                    }

                    val bannerState = it.sagawa
                    if (bannerState != null) {
                        if (bannerState is LinkageStatus.ExternalService.Expired) {
                            // The sagawa status drives the banner, but the expired banner is shown
                            // only when yamato is also Expired. For example, sagawa Expired with
                            // yamato NearExpiration hides the banner yet still logs the expired
                            // event.
                            if (it.yamato is LinkageStatus.ExternalService.Expired) {
                                view.showLinkageExpired()
                            } else {
                                view.hideLinkageExpired()
                            }
                            logger.logLinkageExpired()
                        } else if (bannerState is LinkageStatus.ExternalService.NearExpiration) {
                            view.showLinkageNearExpiration()
                            logger.logLinkageNear()
                        }
                    }
                },
                {
                    // Loading is cleared on failure as well, so the spinner never stays up after
                    // an error.
                    view.hideLoading()
                    ErrorReporter.report(it)
                    EventLogger.sendErrorEventOrDefault(ErrorCode.SETTINGS_GET_SUBSCRIBED_DELIVERY_ANNOUNCEMENT_ERR, "err", it)
                }
            )
        view.setDisposable(disposable)
    }
}
