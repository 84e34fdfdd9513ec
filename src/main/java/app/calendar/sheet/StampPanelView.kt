package app.calendar.sheet

import app.stamp.Stamp
import app.stamp.StampCategory
import app.tracking.SensBeaconLogger
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

/**
 * Panel view that is driven by a StampPanelPresenter, which it receives through
 * DisposableReceiver.
 */
interface StampPanelView : DisposableReceiver<StampPanelPresenter> {
    val parentView: ParentView

    val searchKeyword: String
    val pages: List<Page>
    val currentPage: Page

    fun onViewCreated2()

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
    fun setViewState(state: ViewState)

    fun showPagesAndTabs(pages: List<Page>, tabs: List<CategoryRow>)
    fun showStampPages(pages: List<Page>)
    fun selectTab(tab: CategoryRow)
    fun showHistoryPage()
    fun showCategoryPage()
    fun updateIndicator(indicatorMax: Int, indicatorPosition: Int)
    fun setIndicatorVisible(visible: Boolean)
    fun setPageSelected(index: Int, selected: Boolean)
    fun resetScroll()
    fun scrollToStart()
    /**
     * Gives the position of tab among the tabs currently shown.
     */
    fun findTabIndex(tab: CategoryRow): Int
    fun updateSearchResults()

    fun showHistoryStamps(stamps: List<EventHistory>)
    fun clearHistory()

    fun isTouchInside(x: Float, y: Float): Boolean
    fun isPopupShowing(): Boolean
    fun hidePopup()

    /**
     * Host that owns the panel. Picked stamps, history taps and dismissal are reported here.
     * customLogger is nullable, so callers must cope with having no beacon logger.
     */
    interface ParentView {
        val pageEvents: Flowable<CalendarView2.Gesture>
        val observeSchedules: PublishSubject<CalendarView2.UserAction>
        val observeResults: Flowable<CalendarView2.ActionResult>
        val monthChanges: Flowable<CalendarView2.Feedback>
        val customLogger: SensBeaconLogger?

        fun onPanelDismissed()
        fun onStampPicked(stamp: Stamp, keyword: String)
        fun onHistoryStampTapped(stamp: EventHistory)
    }

    sealed class ViewState {
        object ViewStateShown : ViewState()
        object ViewStateHidden : ViewState()
    }

    sealed class Page {
        companion object

        /**
         * One page of stamps for a tab. indicatorMax and indicatorPosition are the values to hand
         * to updateIndicator for this page.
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

    /**
     * Tab rows: Category carries an id and a label, while AllCategoryRow and EmptyCategoryRow
     * carry no data.
     */
    sealed class CategoryRow {
        data class Category(val id: StampCategory.Id, val label: String) : CategoryRow()
        object AllCategoryRow : CategoryRow()
        object EmptyCategoryRow : CategoryRow()
    }
}
