/*
 * Builds the paged stamp grid for a calendar sheet panel from repository data and keeps the view's
 * tabs, page indicator and search state in step with it. It also forwards stamp and history picks
 * back to the parent calendar view. On construction it subscribes to four parent-view streams, and
 * each refresh rebuilds every page through provideDataPage and then reapplies the current page's
 * tab and indicator. Repository reads subscribe on the io scheduler but block the calling thread
 * until a result arrives; a thrown exception is logged and becomes an empty list. The searchMode
 * flag decides whether page changes resync the indicator and which log tag is sent with a stamp
 * pick.
 */
package app.calendar.sheet

import app.calendar.api.EventHistoryRepository
import app.calendar.api.StampRepository
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.calendar.prefs.SettingValueReader
import scheduler.SchedulerProvider
import app.stamp.Stamp
import app.stamp.StampCategory

class StampPresenter(
    private val view: StampPanelView,
    private val logSender: StampPanelEventListener,
    private val stampRepository: StampRepository,
    private val eventHistoryRepository: EventHistoryRepository,
    private val settingManagerWrapper: SettingValueReader,
    private val scheduleProvider: SchedulerProvider,

) : StampPanelPresenter {

    /**
     * Set true only by onRefresh and false by onViewCreated and onHistoryOpened; while true,
     * refreshView and onPageSelected skip applySelection and resolveLogTag reports the search tag.
     */
    private var searchMode: Boolean = false

    /**
     * Subscriptions start during construction, so view.parentView must already be usable here;
     * every disposable is handed to the view, and each stream's errors go to its own log call.
     */
    init {
        val parentView = view.parentView
        view.setDisposable(
            parentView.observeRefreshCalendar()
                .subscribe({ refreshView() }, { logSender.sendRefreshCalendarViewObserveErrorLog(it) })
        )
        view.setDisposable(
            parentView.observeSheetStatus()
                .subscribe({ refreshSheetStatus(it) }, { logSender.sendSheetStatusObserveErrorLog(it) })
        )

        view.setDisposable(
            parentView.observeTouchEvents()
                .subscribe({ touchStatusEvent(it) }, { logSender.sendTouchStatusObserveErrorLog(it) })
        )

        view.setDisposable(
            parentView.observeEventUpdate()
                .subscribe({ refreshByEventUpdated(it) }, { logSender.sendEventUpdateObserveErrorLog(it) })
        )
    }

    /**
     * Only an added event logs where it came from; copy, move and delete results just rebuild the
     * panel.
     */
    fun refreshByEventUpdated(status: CalendarView2.ActionResult) {
        when (status) {
            is CalendarView2.ActionResult.AddComplete -> {
                logSource(status.from)
                refreshView()
            }

            is CalendarView2.ActionResult.CopyComplete -> refreshView()
            is CalendarView2.ActionResult.MoveComplete -> refreshView()
            is CalendarView2.ActionResult.DeleteComplete -> refreshView()
        }
    }

    /**
     * A search page forces a single-dot indicator at position 0 on the empty tab, a stamp page
     * uses its own indicator values and tab, and any other page hides the indicator.
     */
    fun applySelection(data: StampPanelView.Page) {
        if (data == StampPanelView.Page.SearchPage) {
            view.hideKeyboard()
            view.updateIndicator(indicatorMax = 1, indicatorPosition = 0)
            view.selectTab(StampPanelView.CategoryRow.EmptyCategoryRow)
        } else if (data is StampPanelView.Page.StampPage) {
            view.hideKeyboard()
            view.updateIndicator(indicatorMax = data.indicatorMax, indicatorPosition = data.indicatorPosition)
            view.selectTab(data.tab)
        } else {
            view.setIndicatorVisible(visible = false)
        }
    }

    /**
     * Actions not listed here, such as the ClickStamp and ClickHistory values this presenter
     * pushes onto the same stream, compare unequal to every branch and are ignored.
     */
    fun refreshSheetStatus(sheetStatus: CalendarView2.UserAction) {
        when {
            sheetStatus == CalendarView2.UserAction.ClickBack -> {
                refreshView()
                view.resetScroll()
                view.hideNetworkError()
            }

            sheetStatus == CalendarView2.UserAction.ClickSearch -> {
                view.showCategoryPage()
                view.showHistoryStamps(loadScheduleHistories())
            }

            sheetStatus == CalendarView2.UserAction.ClickClose -> {
                view.hideNetworkError()
            }

            sheetStatus == CalendarView2.UserAction.ClickAdd -> {
                view.showSoftKeyboard()
            }
        }
    }

    /**
     * Only a press that lands inside the panel hides the empty view; other gestures and outside
     * presses do nothing.
     */
    fun touchStatusEvent(status: CalendarView2.Gesture) {
        if (status is CalendarView2.Gesture.Down) {
            val inside = view.isTouchInside(status.posX, status.posY)
            if (!inside) return
            view.hideEmptyView()
        }
    }

    fun performSearch() {
        val keyword = view.searchKeyword
        // An empty keyword shows a lone loading page instead of querying the repository.
        if (keyword.isEmpty()) {
            view.showStampPages(listOf(StampPanelView.Page.LoadingPage))
            return
        }

        // Results are capped at 14, so a search always fits on one page, shown under the
        // all-categories tab with indicator 0 of 0.
        val stamps = searchStamps(keyword).take(14)
        val tab = StampPanelView.CategoryRow.AllCategoryRow
        val pages = if (stamps.isEmpty()) {
            logSender.logSearchNoStampShown(keyword)
            StampPanelView.Page.EmptyPage
        } else {
            StampPanelView.Page.StampPage(tab, stamps, 0, 0)
        } as StampPanelView.Page
        view.showStampPages(listOf(pages))
    }

    /**
     * Page order is history first, then one run of pages per category; the tab list starts with
     * the empty row that stands for history.
     */
    fun provideDataPage(): List<StampPanelView.Page> {
        val pageList = mutableListOf<StampPanelView.Page>()
        val tab = StampPanelView.CategoryRow.EmptyCategoryRow
        val listItems = mutableListOf<StampPanelView.CategoryRow>(tab)
        val history = loadHistoryStamps()

        // With no categories, only the category page and the empty tab are shown and the indicator
        // is hidden; history is not shown in this state.
        if (loadStampCategories().isEmpty()) {
            pageList.add(StampPanelView.Page.CategoryPage)
            view.selectTab(StampPanelView.CategoryRow.AllCategoryRow)
            view.setIndicatorVisible(visible = false)
            view.showPagesAndTabs(pageList, listItems)
            return pageList
        }

        // Without history a search page takes the first slot; otherwise history gets at most two
        // pages, so 30 history stamps give pages of 14 and 14 and the last 2 are dropped.
        if (history.isEmpty()) {
            pageList.add(StampPanelView.Page.SearchPage)
        } else {
            val historyPages = buildStampItems(tab, history, 2)
            pageList.addAll(historyPages)
        }

        for (pair in loadStampCategories()) {
            val category = pair.first
            val stamps = pair.second
            // Each category adds a tab row built from its id and label, and its stamps are paged
            // without a page limit.
            val row = StampPanelView.CategoryRow.Category(category.id, category.label.value)
            listItems.add(row)
            val pagesForCategory = buildStampItems(row, stamps)
            pageList.addAll(pagesForCategory)
        }
        view.showPagesAndTabs(pageList, listItems)
        return pageList
    }

    /**
     * The indicator is only resynced outside search mode, and the history list is reloaded
     * whenever the view reports an active search.
     */
    fun refreshView() {
        provideDataPage()
        if (!searchMode) {
            val page = view.currentPage
            if (page != null) {
                applySelection(page)
            }
        }

        if (view.isSearchActive()) {
            view.showHistoryStamps(loadScheduleHistories())
        }
    }

    /**
     * Only search and history sources log; any other source is ignored.
     */
    fun logSource(from: CalendarView2.Source2) {
        when (from) {
            CalendarView2.Source2.STAMP_SEARCH -> logSender.logSearchStampAdded(view.searchKeyword)
            CalendarView2.Source2.STAMP_HISTORY -> logSender.logHistoryStampAdded()
            else -> Unit
        }
    }

    /**
     * The checks run in priority order: search mode first, then a stamp page on the history tab,
     * and anything else falls back to the drag tag.
     */
    fun resolveLogTag(): String {
        if (searchMode) {
            return "STAMP_SEARCH_TAG"
        }

        val hasPanelOpened = view.currentPage
        if (hasPanelOpened is StampPanelView.Page.StampPage
            && hasPanelOpened.tab is StampPanelView.CategoryRow.EmptyCategoryRow
        ) {
            return "STAMP_HISTORY_TAG"
        }
        return "DRAG_STAMP_TAG"
    }

    override fun onViewCreated() {
        searchMode = false
        val page = provideDataPage()
        // provideDataPage always returns at least one page, so last() has an element; when no
        // stamp page exists, the fallback is not a StampPage and nothing is selected.
        val stampPage: StampPanelView.Page =
            page.firstOrNull({ stampPage -> stampPage is StampPanelView.Page.StampPage }) ?: page.last()
        if (stampPage is StampPanelView.Page.StampPage) {
            // The pager is moved to the tab's index without animation before the indicator and tab
            // are synced.
            val index = view.findTabIndex(stampPage.tab)
            view.setPageSelected(position = index, smoothScroll = false)
            applySelection(stampPage)
        }
    }

    override fun onStampSelected(stamp: Stamp) {
        val parentView = view.parentView
        // The pick is sent as a sheet-status event; this presenter also receives it through its
        // own subscription, where refreshSheetStatus ignores it.
        val sheetStatus = CalendarView2.UserAction.ClickStamp(stamp, resolveLogTag())
        parentView.observeSheetStatus().onNext(sheetStatus)
    }

    override fun onCategoryOpened() {
        performSearch()
    }

    override fun onStampDeleted(stamp: Stamp) {
        logSender.logStampDetailOpened(stamp.id.value)
        // The extra tap log is sent only when the setting reads exactly 0; the stamp is passed to
        // the parent with the current log tag in either case.
        val settingValue = settingManagerWrapper.getSettingValue()
        if (settingValue == 0) {
            logSender.logStampDetailTapped(stamp.id.value)
        }
        view.parentView.onStampPicked(stamp, resolveLogTag())
    }

    override fun onHistoryStampAdded(history: EventHistory) {
        val parentView = view.parentView
        // History picks travel through the sheet-status stream like stamp picks, followed by a
        // palette-tap log.
        val sheetStatus = CalendarView2.UserAction.ClickHistory(history)
        parentView.observeSheetStatus().onNext(sheetStatus)
        logSender.logPaletteCellTapped()
    }

    override fun onTabSelected(tab: StampPanelView.CategoryRow) {
        // The category-tab log fires for the empty (history) tab, whichever branch follows.
        val isEmptyTab = tab is StampPanelView.CategoryRow.EmptyCategoryRow
        if (isEmptyTab) {
            logSender.onCategoryTabSelected()
        }
        // This branch runs only when the last page is the category page, the layout
        // provideDataPage builds when there are no categories, and the history tab was chosen; the
        // panel is then replaced with history alone.
        if (view.pages.last() is StampPanelView.Page.CategoryPage && isEmptyTab) {
            val history = loadHistoryStamps()
            // With no history, a single history page and the empty tab are shown, with the
            // indicator hidden.
            if (history.isEmpty()) {
                view.selectTab(StampPanelView.CategoryRow.EmptyCategoryRow)
                view.setIndicatorVisible(visible = false)
                view.showPagesAndTabs(
                    listOf(StampPanelView.Page.HistoryPage),
                    listOf(StampPanelView.CategoryRow.EmptyCategoryRow)
                )
                return
            }

            val tab = StampPanelView.CategoryRow.EmptyCategoryRow
            // History is capped at two pages here, as in provideDataPage.
            val screen = buildStampItems(tab, history, 2)
            view.selectTab(StampPanelView.CategoryRow.EmptyCategoryRow)
            view.hideKeyboard()
            view.showPagesAndTabs(screen, listOf(tab))
        } else {
            // Otherwise the pager scrolls with animation to the page matching the tab.
            val index = view.findTabIndex(tab)
            view.setPageSelected(index, smoothScroll = true)
        }
    }

    override fun onPageSelected(data: StampPanelView.Page) {
        if (!searchMode) {
            applySelection(data)
        }
    }

    override fun onHistoryStampRemoved(history: EventHistory) {
        logSender.logHistoryStampDetailOpened()
        view.parentView.onDiariesChanged(history)
    }

    override fun onSearchOpened() {
        logSender.logAddButtonTapped()
        view.parentView.hideSheet()
    }

    override fun onSearchClosed() {
        view.clearFocus()
    }

    /**
     * Leaves search mode: the current page's selection is reapplied before the flag is cleared, so
     * it runs even though searchMode may still be true.
     */
    override fun onHistoryOpened() {
        view.clearHistory()
        view.showNetworkError()
        view.updateSearchResults()
        view.showEmpty()
        view.showProgress()
        val page = view.currentPage
        if (page != null) {
            applySelection(page)
        }
        view.setPresenter(StampPanelView.ViewState.ViewStateShown)
        view.clearFocus()
        searchMode = false
    }

    /**
     * Enters search mode; performSearch runs with whatever keyword the view reports after the
     * reset, so an empty one shows the loading page, and the flag is set afterwards.
     */
    override fun onRefresh() {
        logSender.onHistoryTabSelected()
        view.hidePopup()
        view.clearSearchInput()
        view.showHistoryPage()
        view.hideProgress()
        view.showError()
        view.setIndicatorVisible(visible = true)
        view.setPresenter(StampPanelView.ViewState.ViewStateHidden)
        view.resetSearchField()
        performSearch()
        searchMode = true
    }

    override fun onBackPressed() {
        view.parentView.hideSheet()
    }

    override fun onDestroyView() {
        if (view.isPopupShowing()) {
            view.hideStampTabView()
        }
    }

    override fun onPause() {
        view.clearHistory()
    }

    override fun onResume() {
        // The popup is hidden on resume only while search mode is on.
        if (searchMode) {
            view.hidePopup()
        }
    }

    /**
     * The default passed to blockingGet covers a source that finishes without a value; the
     * caller's thread waits for the io work.
     */
    fun loadScheduleHistories(): List<EventHistory> {
        return try {
            eventHistoryRepository.getAll()
                .subscribeOn(scheduleProvider.io())
                .blockingGet(emptyList<EventHistory>()) ?: emptyList()
        } catch (e: Exception) {
            logSender.onStampLoadFailed(e)
            emptyList()
        }
    }

    /**
     * Each pair holds a category and its stamps; provideDataPage uses the list order for tab and
     * page order.
     */
    fun loadStampCategories(): List<Pair<StampCategory, List<Stamp>>> {
        return try {
            stampRepository.getStampGroups()
                .subscribeOn(scheduleProvider.io())
                .blockingGet() ?: emptyList()
        } catch (e: Exception) {
            logSender.onCategoryAndStampLoadFailed(e)
            emptyList()
        }
    }

    /**
     * Blocks until the repository answers; failures log a keyword-search error and count as no
     * results.
     */
    fun searchStamps(keyword: String): List<Stamp> {
        return try {
            stampRepository.searchStamps(keyword)
                .subscribeOn(scheduleProvider.io())
                .blockingGet() ?: emptyList()
        } catch (e: Exception) {
            logSender.onKeywordSearchFailed(e)
            emptyList()
        }
    }

    /**
     * Feeds the history tab; an empty result makes provideDataPage show a search page and
     * onTabSelected show a history page.
     */
    fun loadHistoryStamps(): List<Stamp> {
        return try {
            stampRepository.getStampHistory()
                .subscribeOn(scheduleProvider.io())
                .blockingGet() ?: emptyList()
        } catch (e: Exception) {
            logSender.onHistoryStampsLoadFailed(e)
            emptyList()
        }
    }

    // Splits the stamps into pages of 14; the last page may hold fewer.
    fun buildStampItems(tab: StampPanelView.CategoryRow, stamps: List<Stamp>, limit: Int? = null): List<StampPanelView.Page> {
        val items = mutableListOf<StampPanelView.Page>()
        // 7 × 2 gives 14 stamps per page.
        val windowSize = 7 * 2
        // Step equals size, so chunks do not overlap, and partialWindows keeps the short tail: 30
        // stamps become 14, 14 and 2.
        val chunks = stamps.windowed(windowSize, windowSize, partialWindows = true)
        // A limit drops whole trailing pages, and indicatorMax uses the trimmed count, so the dots
        // match the pages actually shown.
        val trimmed = if (limit != null) chunks.take(limit) else chunks

        for ((index, chunk) in trimmed.withIndex()) {
            // Every page carries the same tab, and positions run from 0 to indicatorMax minus 1.
            items.add(StampPanelView.Page.StampPage(tab = tab, stampList = chunk, indicatorMax = trimmed.size, indicatorPosition = index))
        }

        return items
    }


}
