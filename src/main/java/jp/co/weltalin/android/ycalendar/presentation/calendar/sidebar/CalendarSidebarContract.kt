/*
 * Defines the two-way contract between the calendar sidebar view, its SidebarPresenter and the
 * screen that hosts it. Through DisposableReceiver the view is handed the presenter's
 * subscriptions to hold. ToParent lists the calls the sidebar makes outward: subjects it can
 * subscribe to, plus navigation and refresh requests. The outer members are what the presenter
 * drives: the select-all buttons, the filter-folder area, the help overlay and ad display, with
 * one show method for each AdCreative subtype.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.sidebar

import ad.creative.AdCreative
import android.view.View
import app.feedback.NativeAd
import io.reactivex.subjects.PublishSubject
import app.sidebar.SidebarPresenter
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

interface CalendarSidebarContract : DisposableReceiver<SidebarPresenter> {

    /**
     * CalendarSidebarView gets this by casting its own context, so the hosting context must
     * implement it.
     */
    interface ToParent {
        fun observeSidebarRefresh(): PublishSubject<Unit>
        fun observeFolderSelection(): PublishSubject<CalendarView2.FolderSheet>
        fun observeLifecycle(): PublishSubject<CalendarView2.LifecycleEvent>
        fun hasFilterFolders(): Boolean

        fun notifyRefresh()
        fun scrollToPosition(position: Int)
        fun refreshCalendar()

        fun openLineSharedCalendar()
        fun openSearch()
        fun openDisplayCalendarSettings()
        fun showFilterSettings()
        fun openFilterFolderDialog()
        fun openWebPage(url: String)
        fun dismissSidebar()
        /**
         * The sidebar uses this as the upper limit when it fits the filter-folder area into the
         * drawer.
         */
        fun getDrawerHeight(): Int

        fun openAdOptout(url: String)
    }

    val parentView: ToParent

    /**
     * This and showSelectAllButton are exclusive: each shows one of the two buttons and hides the
     * other.
     */
    fun showUncheckAllButton()
    fun showSelectAllButton()

    fun isFilterFolderShown(): Boolean

    fun updateFilterFolderLayout()
    fun hideFilterFolder()
    fun expandFilterFolder()
    fun collapseFilterFolder()
    fun refreshFilterFolderView()

    fun showHelpOutside()
    fun hideHelpOutside()

    // Ad
    fun showAdPopup(adData: AdCreative.ImageAdData)
    /**
     * Each ad method takes a distinct creative subtype, and the view sends each one to a single
     * bind call on its ad view.
     */
    fun showAdNative(adData: AdCreative.DynamicRatingAdData)
    fun showAdBanner(adData: AdCreative.DynamicPriceRatingAdData)
    fun showAdVideo(adData: AdCreative.DynamicPriceRatingBadgeAdData)
    fun showAdCard(adData: AdCreative.DynamicRatingBadgeAdData)
    fun showAdHeader(adData: AdCreative.ResponsiveBigAdData)
    fun showAdFooter(adData: AdCreative.TextAdData)
    fun showAdInfo(adData: AdCreative.DynamicPriceAdData)
    fun showAdRecommend(adData: AdCreative.DynamicPriceBadgeAdData)
    fun showAdSlot(adData: AdCreative.ResponsiveSmallAdData)
    fun showAdSponsor(adData: AdCreative.DynamicPlaneAdData)
    fun showAdPromotion(adData: AdCreative.DynamicBadgeAdData)

    /**
     * These take a nullable NativeAd and pass it on to the native-ad overlay as given, without
     * checking it.
     */
    fun showItemDetail(nativeAd: NativeAd?)
    fun showCalendarItem(nativeAd: NativeAd?)
    fun bindAd(nativeAd: NativeAd?)
    fun showAdView(view: View)
    fun hideAd()
    fun clearAdView()
    fun releaseAd()
}
