/*
 * Describes the stamp panel's display. The presenter reads the search keyword, the pages and the
 * current page from it, and pushes loading, empty, error, tab, page, indicator and history states
 * back to it. ParentView is the host screen. It offers gesture, sheet-status, event-update and
 * refresh streams, plus callbacks to hide the sheet and to deliver a picked stamp or changed
 * history. Page and CategoryRow are sealed, so a when over them must handle every kind. Only
 * StampPage and Category carry data.
 */
package app.calendar.sheet

import app.stamp.Stamp
import app.stamp.StampCategory
import app.tracking.SensBeaconLogger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

interface StampPanelView : DisposableReceiver<StampPanelPresenter> {
    val parentView: ParentView

    val searchKeyword: String
    val pages: List<Page>
    val currentPage: Page?

    fun clearFocus()
    fun hideKeyboard()
    fun showSoftKeyboard()

    fun isSearchActive(): Boolean
    fun clearSearchInput()

    fun showProgress()
    fun hideProgress()
    fun showEmpty()
    fun hideEmptyView()
    fun showNetworkError()
    fun hideNetworkError()
    fun showError()
    fun setPresenter(data: ViewState)

    fun showPagesAndTabs(pages: List<Page>, tabs: List<CategoryRow>)
    fun showStampPages(pages: List<Page>)
    fun selectTab(tab: CategoryRow)
    fun showHistoryPage()
    fun showCategoryPage()
    /**
     * Takes the same pair of values that StampPage holds as indicatorMax and indicatorPosition.
     */
    fun updateIndicator(indicatorMax: Int, indicatorPosition: Int)
    fun setIndicatorVisible(visible: Boolean)
    fun setPageSelected(position: Int, smoothScroll: Boolean)
    fun resetScroll()
    fun resetSearchField()
    fun hideStampTabView()
    fun findTabIndex(tab: CategoryRow): Int
    fun updateSearchResults()

    fun showHistoryStamps(stamps: List<EventHistory>)
    fun clearHistory()

    fun isTouchInside(x: Float, y: Float): Boolean
    fun isPopupShowing(): Boolean
    fun hidePopup()

    /**
     * The screen that hosts the stamp panel (CalendarActivity).
     */
    interface ParentView {
        fun observeTouchEvents(): Observable<CalendarView2.Gesture>
        // This is a PublishSubject rather than an Observable, so a holder can also emit into it,
        // not only subscribe.
        fun observeSheetStatus(): PublishSubject<CalendarView2.UserAction>
        fun observeEventUpdate(): Observable<CalendarView2.ActionResult>
        fun observeRefreshCalendar(): Observable<CalendarView2.Feedback>
        fun provideClClient(): SensBeaconLogger

        fun hideSheet()
        fun onStampPicked(stamp: Stamp, tag: String)
        fun onDiariesChanged(history: EventHistory)
    }

    /**
     * The two singleton states passed to setPresenter.
     */
    sealed class ViewState {
        object ViewStateShown : ViewState()
        object ViewStateHidden : ViewState()
    }

    sealed class Page {
        /**
         * The empty companion object lets extension members be declared on Page.Companion.
         */
        companion object

        /**
         * The only Page that carries data: its tab, its stamps and the indicator values for that
         * page.
         */
        data class StampPage(
            val tab: CategoryRow,
            val stampList: List<Stamp>,
            val indicatorMax: Int,
            val indicatorPosition: Int
        ) : Page()

        object EmptyPage : Page()
        object LoadingPage : Page()
        object SearchPage : Page()
        object CategoryPage : Page()
        object HistoryPage : Page()
    }

    sealed class CategoryRow {
        /**
         * Only a Category row carries an id and a label; the other two rows are singletons with no
         * data.
         */
        data class Category(val id: StampCategory.Id, val label: String) : CategoryRow()
        object AllCategoryRow : CategoryRow()
        object EmptyCategoryRow : CategoryRow()
    }
}
