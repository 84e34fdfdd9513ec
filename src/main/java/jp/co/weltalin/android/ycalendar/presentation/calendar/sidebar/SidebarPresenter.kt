/*
 * Drives the calendar sidebar. In init it subscribes to the parent view's lifecycle, refresh and
 * folder-sheet streams, sends each event to a handler, and gives every subscription's disposable
 * to view.setDisposable. Folder selection comes from settingsService, and the folder list from
 * scheduleService on the io scheduler, observed on the main thread. Ads come from adService and
 * are drawn by creative subtype. Taps are logged through logSender, and navigation taps go through
 * runIfParentReady. folderCount carries the selected-folder count from sheet open to sheet close.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.sidebar

import android.view.View
import ad.creative.AdCreative
import app.end.AdEndState
import app.calendar.api.DensityConverter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.LifecycleEvent as ActivityLifecycleStatus
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.FolderSheet as SidebarStatus
import scheduler.SchedulerProvider
import schedule.service.FolderSelectContract
import schedule.service.NativeAdProvider
import schedule.service.ScheduleRepository
import app.sidebar.SidebarAdLogger

class SidebarPresenter(
    private val view: CalendarSidebarContract,
    private val logSender: SidebarAdLogger,
    private val adService: NativeAdProvider,
    private val scheduleService: ScheduleRepository,
    private val settingsService: FolderSelectContract,
    private val deviceDisplayRepository: DensityConverter,
    private val schedulerProvider: SchedulerProvider
) : app.sidebar.SidebarPresenter {

    /**
     * Set only in onSidebarResized to the number of selected folders and read in
     * refreshFolderCount, so a sheet opened with 3 selected and closed with 0 logs a filter
     * cancel.
     */
    var folderCount: Int = 0
        private set

    init {
        // Lifecycle statuses other than RESUME, PAUSE and DESTROY are reported as an
        // IllegalStateException instead of being ignored, and stream errors go to the same
        // reporter.
        view.parentView.observeLifecycle().subscribe({ status ->
            when (status) {
                ActivityLifecycleStatus.RESUME -> onResume()
                ActivityLifecycleStatus.PAUSE -> onPause()
                ActivityLifecycleStatus.DESTROY -> onDestroy()
                else -> logSender.reportCalendarError(
                    IllegalStateException("ActivityLifecycleStatus is not defined")
                )
            }
        }, logSender::reportCalendarError).also { view.setDisposable(it) }

        view.parentView.observeSidebarRefresh().subscribe({
            refreshSidebar()
        }, logSender::reportSearchError).also { view.setDisposable(it) }

        // Opened triggers resize handling, Closed recounts folders and Update changes one folder's
        // visibility; errors on this stream are reported through reportAdError.
        view.parentView.observeFolderSelection().subscribe({ status ->
            when (status) {
                is SidebarStatus.Opened -> onSidebarResized(status.size)
                is SidebarStatus.Closed -> refreshFolderCount()
                is SidebarStatus.Update -> updateFolderVisibility(status.folderId, status.isHidden)
            }
        }, logSender::reportAdError).also { view.setDisposable(it) }
    }

    fun runIfParentReady(
        parent: CalendarSidebarContract.ToParent,
        callback: (CalendarSidebarContract.ToParent) -> Unit
    ) {
        // When the parent reports filter folders, both the calendar refresh and the callback are
        // skipped; otherwise the calendar is refreshed before the callback runs.
        if (parent.hasFilterFolders()) return
        parent.refreshCalendar()
        callback(parent)
    }

    fun showNativeAdView() {
        view.showItemDetail(adService.getNativeAd())
    }

    fun showCalendarItem() {
        view.showCalendarItem(adService.getNativeAd())
    }

    override fun refreshNativeAdView() {
        view.bindAd(adService.getNativeAd())
    }

    /**
     * The sidebar is refreshed before the filter folder is hidden and relaid out.
     */
    fun resetSidebar() {
        refreshSidebar()
        view.hideFilterFolder()
        view.updateFilterFolderLayout()
    }

    override fun refreshSidebar() {
        // The filter folder is expanded first, so refreshFilterFolder's dialog, settings screen or
        // scroll acts on an expanded folder, and the button state is updated last.
        showLoading()
        refreshFilterFolder()
        updateSelectButton()
    }

    override fun updateSelectButton() {
        // A non-empty selection shows the select-all button, and an empty one shows the
        // uncheck-all button.
        if (settingsService.getFolders().isNotEmpty()) {
            view.showSelectAllButton()
        } else {
            view.showUncheckAllButton()
        }
    }

    fun onSidebarResized(size: SidebarStatus.Size) {
        // With empty settings, select mode is turned off, and refreshFilterFolder then opens the
        // folder dialog because isEmpty still holds.
        if (settingsService.isEmpty()) {
            settingsService.setSelectMode(false)
            refreshFilterFolder()
        }
        // Ads load only when the width reaches the 270 threshold from isWideSidebar; narrower
        // sidebars log their width instead.
        if (isWideSidebar(size.width)) {
            observeAdData()
        } else {
            logSender.logAdNotShown(size.width)
        }
        // Records the selection size at open so refreshFolderCount can compare it at close.
        folderCount = settingsService.getFolders().size
        logSender.logSidebarShown()
        if (view.isFilterFolderShown()) {
            logSender.logMoreShown()
        }
    }

    fun showLoading() {
        view.expandFilterFolder()
    }

    fun observeAdData() {
        showCalendarItem()

        // The ad is fetched on io and handled on main: Empty releases the ad, End renders its
        // creative, an error hides the ad, and completion does nothing.
        val disposable = adService.getAd()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ value ->
                when (value) {
                    AdEndState.Empty -> view.releaseAd()
                    is AdEndState.End -> renderAd(value.adData)
                }
            }, {
                view.hideAd()
            }, {
                // Do nothing
            })
        view.setDisposable(disposable)
    }

    fun refreshFolderCount() {
        // The help balloon is hidden, and the sidebar reset and ad cleared, synchronously before
        // folders load.
        view.hideHelpOutside()
        resetSidebar()
        clearAd()
        val disposable = scheduleService.getFolders()
            .toSingle(emptyList())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ folders ->
                val checkedSize = folders.count { folder ->
                    folder.isVisible && folder.grantedPermission !is Folder.GrantedPermission.Viewer
                }.toLong()
                val selectedSize = settingsService.getFolders().size.toLong()
                // The cancel is logged only if folders were selected at open and none remain; a
                // sheet opened with 0 never logs it.
                if (folderCount != 0 && selectedSize == 0L) {
                    logSender.logFilterCancel()
                }
                // Equal counts, for example 4 visible non-viewer folders and 4 selected, dismiss
                // the sidebar.
                if (checkedSize == selectedSize) {
                    view.parentView.dismissSidebar()
                }
                // The logged difference can be negative; 5 checked and 2 selected logs 3.
                logSender.logFolderSize(checkedSize - selectedSize)
            }, logSender::reportLoadError)
        view.setDisposable(disposable)
    }

    fun onResume() {
        resetSidebar()
        refreshNativeAdView()
    }

    fun onPause() {
        showNativeAdView()
    }

    fun onDestroy() {
        clearAd()
    }

    /**
     * Switches the view to the calendar item before clearing the ad service and the ad view.
     */
    override fun clearAd() {
        showCalendarItem()
        adService.clear()
        view.clearAdView()
    }

    fun renderAd(adData: AdCreative) {
        // Each of the twelve creative subtypes goes to exactly one view method.
        when (adData) {
            is AdCreative.DynamicBadgeAdData -> view.showAdPromotion(adData)
            is AdCreative.DynamicPlaneAdData -> view.showAdSponsor(adData)
            is AdCreative.DynamicPriceAdData -> view.showAdInfo(adData)
            is AdCreative.DynamicPriceBadgeAdData -> view.showAdRecommend(adData)
            is AdCreative.DynamicPriceRatingAdData -> view.showAdBanner(adData)
            is AdCreative.DynamicPriceRatingBadgeAdData -> view.showAdVideo(adData)
            is AdCreative.DynamicRatingAdData -> view.showAdNative(adData)
            is AdCreative.DynamicRatingBadgeAdData -> view.showAdCard(adData)
            is AdCreative.ImageAdData -> view.showAdPopup(adData)
            is AdCreative.ResponsiveBigAdData -> view.showAdHeader(adData)
            is AdCreative.ResponsiveSmallAdData -> view.showAdSlot(adData)
            is AdCreative.TextAdData -> view.showAdFooter(adData)
        }
    }

    override fun isWideSidebar(sidebarWidth: Int): Boolean {
        // Compares the raw width with 270 passed through dpToPx, so the threshold follows the
        // device density.
        return sidebarWidth >= deviceDisplayRepository.dpToPx(270f)
    }

    override fun refreshFilterFolder() {
        val parentView = view.parentView
        // Empty settings open the folder dialog, and an empty checked list shows filter settings;
        // only otherwise are folders loaded.
        if (settingsService.isEmpty()) {
            parentView.openFilterFolderDialog()
            return
        }
        val checkedFolders = settingsService.getFolders()
        if (checkedFolders.isEmpty()) {
            parentView.showFilterSettings()
            return
        }

        val disposable = scheduleService.getFolders()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ folders ->
                val position = folders.filter { folder ->
                    folder.isVisible && folder.grantedPermission !is Folder.GrantedPermission.Viewer
                }.size - checkedFolders.size
                if (position < 0) {
                    parentView.showFilterSettings()
                } else {
                    parentView.scrollToPosition(position)
                }
            }, {
                // An error and a completion without a value both fall back to filter settings.
                parentView.showFilterSettings()
            }, {
                parentView.showFilterSettings()
            })
        view.setDisposable(disposable)
    }

    override fun onFilterEditClick() {
        // Search opens and the tap is logged only when runIfParentReady lets the callback through.
        runIfParentReady(view.parentView) {
            it.openSearch()
            logSender.logSearchTap()
        }
    }

    override fun onFilterCollapse() {
        view.collapseFilterFolder()
        logSender.logBatchDeselectTap()
    }

    override fun onMoreClick() {
        view.hideFilterFolder()
        logSender.logMoreTap()
    }

    override fun onBatchSelectClick() {
        view.refreshFilterFolderView()
        logSender.logBatchSelectTap()
    }

    override fun onAdViewed(adView: View, adData: AdCreative) {
        // The native ad is rebound and the impression logged before the ad view is shown.
        refreshNativeAdView()
        logSender.logAdShown(adData)
        logSender.logAdViewWidth()
        view.showAdView(adView)
    }

    override fun onAdLinkClick(url: String, adData: AdCreative) {
        runIfParentReady(view.parentView) {
            it.openWebPage(url)
            logSender.logAdTap(adData)
        }
    }

    override fun onAdInfoClick(url: String, adData: AdCreative) {
        runIfParentReady(view.parentView) {
            it.openAdOptout(url)
            logSender.logAdInfoTap(adData)
        }
    }

    override fun onFilterClose() {
        runIfParentReady(view.parentView) {
            it.openLineSharedCalendar()
            logSender.logAppealTap()
        }
    }

    override fun onHelpClick() {
        view.showHelpOutside()
        logSender.logExplainBalloonTap()
    }

    override fun onHelpOutsideTap() {
        view.hideHelpOutside()
    }

    override fun onHelpBalloonDismiss() {
        view.hideHelpOutside()
    }

    override fun openAccount() {
        runIfParentReady(view.parentView) {
            it.openDisplayCalendarSettings()
            logSender.logExplainCalendarTap()
        }
    }

    fun updateFolderVisibility(folderId: Folder.FolderId, checked: Boolean) {
        // The flag is stored for the folder first, so the parent refresh and refreshSidebar read
        // the updated selection.
        settingsService.setFolderChecked(folderId, checked)

        view.parentView.notifyRefresh()
        refreshSidebar()
    }

    companion object
}
