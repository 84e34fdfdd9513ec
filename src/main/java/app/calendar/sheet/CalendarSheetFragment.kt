/*
 * A Fragment that implements StampPanelView by inflating a sheet with a stamp pager, a horizontal
 * category tab strip, a search field with its own result pager, a scrollable history list and a
 * page indicator. User actions such as page swipes, query edits, tab clicks and history clicks are
 * forwarded to a StampPanelPresenter built in onViewCreated. The presenter calls back through the
 * override methods, which toggle visibility, replace adapter items or move two ConstraintLayout
 * guidelines. The presenter must exist before the setup helpers run, because they hand it to
 * adapters and listeners. A one-shot layout listener records the guideline positions that
 * moveSheetTo and applyFixedGuidelines read later.
 */
package app.calendar.sheet

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.disposables.Disposable

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SearchView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.history.EventHistoryListView
import app.util.ViewHider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.presentation.customview.CustomSearchView
import ui.stamp.StampCategoryAdapter
import ui.stamp.StampSheetAdapter

class CalendarSheetFragment : Fragment(), StampPanelView {
    /**
     * Assigned in onViewCreated before any setup helper runs, because the adapters and listeners
     * built there capture it.
     */
    private lateinit var presenter: StampPanelPresenter

    private lateinit var backdropView: View
    private lateinit var stampSearchTab: ImageButton

    private lateinit var stampSearchTextFieldView: CustomSearchView
    private lateinit var stampSearchRecyclerView: ViewPager2
    private lateinit var stampSearchRecyclerViewAdapter: StampSheetAdapter

    private lateinit var stampTabSeparatorView: View
    private lateinit var stampTabRecyclerView: RecyclerView
    private lateinit var stampTabRecyclerViewAdapter: StampCategoryAdapter
    private lateinit var stampTabLinearLayoutManager: LinearLayoutManager

    private lateinit var stampPagerView: ViewPager2
    private lateinit var stampRecyclerViewAdapter: StampSheetAdapter

    private lateinit var indicatorView: LinearLayout

    private lateinit var historyScrollView: ScrollView
    private lateinit var historyView: EventHistoryListView

    private lateinit var topGuideline: Guideline
    private lateinit var bottomGuideline: Guideline

    // Guideline positions captured after the first layout pass.
    private var topGuidelineY: Int? = null
    /**
     * These stay null until SheetLayoutListener fires, and applyFixedGuidelines and moveSheetTo do
     * nothing while they are null.
     */
    private var bottomGuidelineY: Int? = null
    // Distance between the top and bottom guideline.
    private var guidelineGap: Int? = null
    // Visible frame height captured after the first layout pass.
    private var visibleFrameHeight: Int? = null
    /**
     * Created in onCreateView only when an activity is present; while it is null, clearHistory and
     * hidePopup do nothing.
     */
    private var sheetController: ImeHeightPopup? = null

    /**
     * Receives subscriptions through setDisposable; onDestroyView calls clear rather than dispose,
     * so the composite still accepts additions if the view is recreated.
     */
    private val disposables = CompositeDisposable()

    // region StampPanelView

    override val pages: List<StampPanelView.Page>
        get() = stampRecyclerViewAdapter.items

    override val searchKeyword: String
        get() = stampSearchTextFieldView.getQuery().toString()

    /**
     * Both the old and the new row are notified with a payload, so the adapter can rebind just the
     * selection state instead of the whole row.
     */
    override fun selectTab(tab: StampPanelView.CategoryRow) {
        val oldPosition = stampTabRecyclerViewAdapter.selectedPosition
        val newPosition = stampTabRecyclerViewAdapter.items.indexOfFirst { it == tab }

        stampTabRecyclerViewAdapter.selectedPosition = newPosition
        stampTabRecyclerViewAdapter.notifyItemChanged(oldPosition, StampCategoryAdapter.Item.Deselected)
        stampTabRecyclerViewAdapter.notifyItemChanged(newPosition, StampCategoryAdapter.Item.Selected)

        // Scroll the stamp tabs to ensure the selected tab is in view.
        val layoutManager = stampTabLinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        // Scrolls only when the target lies outside the visible range: with rows 3..7 visible,
        // position 2 or 9 scrolls and 5 does not. Before layout both finds return -1, so both
        // ranges are empty and nothing scrolls.
        if (newPosition in 0 until first || last in 0 until newPosition) {
            layoutManager.scrollToPosition(newPosition)
        }
    }

    /**
     * Maps a category row to a pager index: a StampPage matches on its tab, a SearchPage matches
     * only EmptyCategoryRow, and -1 means no page matched.
     */
    override fun findTabIndex(tab: StampPanelView.CategoryRow): Int {
        return stampRecyclerViewAdapter.items.indexOfFirst { page ->
            when (page) {
                is StampPanelView.Page.StampPage -> page.tab == tab
                is StampPanelView.Page.SearchPage -> tab == StampPanelView.CategoryRow.EmptyCategoryRow
                else -> false
            }
        }
    }

    override val currentPage: StampPanelView.Page?
        get() {
            val position = stampPagerView.currentItem

            // Yields null when the pager position has no page yet, for example before the first
            // showPagesAndTabs.
            return stampRecyclerViewAdapter.items.getOrNull(position)
        }

    @SuppressLint("NotifyDataSetChanged")
    override fun showPagesAndTabs(
        pages: List<StampPanelView.Page>,
        tabs: List<StampPanelView.CategoryRow>
    ) {
        // List equality skips a full rebind when the presenter sends the same lists again.
        if (pages != stampRecyclerViewAdapter.items) {
            // The current page is captured before the items are swapped so the pager can stay on
            // the same page at its new index. If one page is inserted ahead of index 2, indexOf
            // gives 3 and the pager jumps there without animation; if the page is gone, the raw
            // position is kept.
            val currentPage = this.currentPage

            stampRecyclerViewAdapter.items = pages
            stampRecyclerViewAdapter.notifyDataSetChanged()

            val newPosition = stampRecyclerViewAdapter.items.indexOf(currentPage)
            if (newPosition != -1) {
                stampPagerView.setCurrentItem(newPosition, false)
            }
        }

        if (tabs != stampTabRecyclerViewAdapter.items) {
            stampTabRecyclerViewAdapter.items = tabs
            stampTabRecyclerViewAdapter.notifyDataSetChanged()
        }
    }

    override fun showError() {
        stampTabSeparatorView.setVisibility(View.GONE)
    }

    override fun showProgress() {
        stampTabSeparatorView.setVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        stampTabRecyclerView.setVisibility(View.GONE)
    }

    /**
     * Rebinds the search tab button for the state. Hidden routes clicks to onPrimaryTabClicked
     * with the open icon, and shown routes them to onSecondaryTabClicked with the close icon.
     * Either replaces the onSearchClicked listener set in setupSearchView; without a context
     * nothing changes.
     */
    override fun setPresenter(data: StampPanelView.ViewState) {
        val context = context ?: return

        when (data) {
            StampPanelView.ViewState.ViewStateHidden -> {
                stampSearchTab.setOnClickListener { onPrimaryTabClicked(it) }
                stampSearchTab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icn_sticker_open_white_24px))
            }

            StampPanelView.ViewState.ViewStateShown -> {
                stampSearchTab.setOnClickListener { onSecondaryTabClicked(it) }
                stampSearchTab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icn_x_white_24px))
            }
        }
    }

    override fun setPageSelected(index: Int, smoothScroll: Boolean) {
        stampPagerView.setCurrentItem(index, smoothScroll)
    }

    override fun showHistoryPage() {
        stampSearchRecyclerView.setVisibility(View.VISIBLE)
    }

    override fun hideEmptyView() {
        val view = view
        if (view == null) return

        // The keyboard is hidden after a 16 ms delay; hideKeyboardAndClearFocus checks isAdded
        // again because the fragment may detach in between.
        view.postDelayed({
            hideKeyboardAndClearFocus()
        }, 16)
    }

    override fun updateIndicator(totalCount: Int, position: Int) {
        // Posted to the view's queue so the rebuild runs on the UI thread after pending work;
        // nothing happens when there is no view.
        getView()?.post { rebuildIndicators(totalCount, position) }
    }

    override fun isSearchActive(): Boolean = historyScrollView.getVisibility() == View.VISIBLE

    override fun showNetworkError() {
        // The guidelines are restored only when the field actually changes from shown to GONE, so
        // repeated calls do not reapply them.
        if (stampSearchTextFieldView.getVisibility() != View.GONE) {
            stampSearchTextFieldView.setVisibility(View.GONE)
            applyFixedGuidelines()
        }
    }

    override fun hideNetworkError() {
        historyScrollView.setVisibility(View.GONE)
    }

    override fun resetScroll() {
        val view = view
        // Acts only on a view that is not VISIBLE: it plays the move-up animation and shows both
        // the parent and the view, undoing showSoftKeyboard.
        if (view == null || view.getVisibility() == View.VISIBLE) return

        val animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.calendar_sheet_move_up)

        view.startAnimation(animation)

        (view.getParent() as? View)?.setVisibility(View.VISIBLE)
        view.setVisibility(View.VISIBLE)
    }

    override fun showHistoryStamps(eventHistories: List<EventHistory>) {
        // The view's width is passed along so the history list can lay itself out for it.
        getView()?.let { historyView.setHistories(eventHistories, it.width) }
    }

    override fun resetSearchField() {
        stampSearchTextFieldView.setQuery("", false)
    }

    override fun clearSearchInput() {
        if (stampSearchTextFieldView.getVisibility() != View.VISIBLE) {
            stampSearchTextFieldView.setVisibility(View.VISIBLE)
        }
    }

    override fun showEmpty() {
        stampTabRecyclerView.setVisibility(View.VISIBLE)
    }

    override fun clearHistory() {
        sheetController?.dismiss()
    }

    override fun hideKeyboard() {
        indicatorView.setVisibility(View.VISIBLE)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showStampPages(stampPages: List<StampPanelView.Page>) {
        stampSearchRecyclerViewAdapter.items = stampPages
        stampSearchRecyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * True only when the search field has focus and the raw point falls outside its visible
     * rectangle. With a rectangle of (0,100)-(500,200), a point at (250,300) gives true and
     * (250,150) gives false. An unfocused field, or one with no visible area, gives false.
     */
    override fun isTouchInside(rawX: Float, rawY: Float): Boolean {
        if (stampSearchTextFieldView.hasFocus()) {
            val rect = Rect()
            if (!stampSearchTextFieldView.getGlobalVisibleRect(rect)) {
                return false
            }

            return !rect.contains(rawX.toInt(), rawY.toInt())
        }

        return false
    }

    override fun clearFocus() = stampSearchTextFieldView.clearFocus()

    override fun updateSearchResults() {
        stampSearchRecyclerView.setVisibility(View.GONE)
    }

    override fun showCategoryPage() {
        historyScrollView.setVisibility(View.VISIBLE)
    }

    override fun setIndicatorVisible(visible: Boolean) {
        indicatorView.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Fades the view out and sets it GONE at once; HideAfterAnimationListener hides the parent
     * only when the fade ends.
     */
    override fun showSoftKeyboard() {
        val view = view ?: return
        if (view.getVisibility() == View.GONE) return

        val animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.calendar_sheet_fade_out)

        animation.setAnimationListener(HideAfterAnimationListener(view))

        view.startAnimation(animation)
        view.setVisibility(View.GONE)
    }

    override fun hidePopup() {
        val popup = sheetController ?: return
        // The callback receives a keyboard height, and the calendar mode button height is
        // subtracted from it. With 800 and 120 the sheet moves to 680; with 100 and 120 the result
        // is -20, so the captured guidelines are restored instead.
        popup.show { keyboardHeight ->
            val calendarMode = resources.getDimensionPixelSize(R.dimen.calendar_mode_button_height)

            val keyboard = keyboardHeight - calendarMode

            // Nothing to make room for: restore the captured guideline positions.
            if (keyboard <= 0) {
                applyFixedGuidelines()
            } else {
                moveSheetTo(keyboard)
            }

            Unit
        }
    }

    /**
     * Reports whether the fragment is added to its host.
     */
    override fun isPopupShowing(): Boolean = isAdded

    /**
     * Casts the host context, so this throws when the fragment has no context or the host does not
     * implement ParentView.
     */
    override val parentView: StampPanelView.ParentView
        get() = context as StampPanelView.ParentView

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun hideStampTabView() {
        val view = getView() ?: return

        // Looks the view up by id on every call and leaves the hiding to ViewHider.
        ViewHider.hide(view.findViewById<View>(R.id.calendar_sheet_stamp_tab_recycler_view))
    }

    // endregion StampPanelView

    // region Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The popup is built from the hosting activity before the layout is inflated.
        this.sheetController = activity?.let { ImeHeightPopup(it) }

        return inflater.inflate(R.layout.calendar_sheet_fragment, container, false)
    }

    override fun onDestroyView() {
        // Subscriptions are cleared before the view is torn down, and the presenter is told only
        // after super has run.
        disposables.clear()

        super.onDestroyView()

        presenter.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()

        presenter.onResume()
    }

    /**
     * Rebuilds the dots from scratch: total 4 with position 1 gives four dots, the second using
     * the selected drawable. Total 0 leaves the row empty, and a position outside 0 until total
     * selects none.
     */
    private fun rebuildIndicators(total: Int, position: Int) {
        // Skip when the fragment is no longer attached.
        if (!isAdded) {
            return
        }

        indicatorView.removeAllViews()
        val layoutInflater = layoutInflater

        for (i in 0 until total) {
            val imageView = layoutInflater.inflate(
                R.layout.calendar_sheet_stamp_indicator_item,
                indicatorView,
                false,
            ) as ImageView

            if (i == position) {
                imageView.setImageResource(R.drawable.indicator_selected)
            }

            indicatorView.addView(imageView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an activity the method returns before any view is bound or the presenter is
        // created.
        val application = activity?.application ?: return
        val logger = StampPanelEventLogger(
            parentView.provideClClient(),
            AppComponentFactory.createCalendarRepository(application),
        )

        // The presenter is created before the setup helpers because each of them passes it to
        // adapters or listeners.
        presenter = PresenterFactory.createStampPanelPresenter(
            application,
            this,
            logger,
        )

        backdropView = view.findViewById<View>(R.id.stamp_panel_backdrop).apply {
            setOnClickListener { onBackdropClicked(it) }
        }

        stampTabSeparatorView = view.findViewById(R.id.calendar_sheet_stamp_tab_separator)
        indicatorView = view.findViewById(R.id.calendar_sheet_stamp_indicator)

        setupStampPager(view)
        setupTabRecyclerView(view)
        setupSearchView(view)
        setupHistoryView(view)
        setupGuidelines(view)

        // Runs last, once every view field is bound, since the presenter may call back into any of
        // them.
        presenter.onViewCreated()
    }

    // endregion Fragment

    private fun setupStampPager(view: View) {
        val context = context ?: return

        val adapter = StampSheetAdapter(context, presenter, emptyList())

        stampRecyclerViewAdapter = adapter

        // Positions with no matching page are ignored, so the presenter only ever receives an
        // existing page.
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                val page = stampRecyclerViewAdapter
                    .items
                    .getOrNull(position) ?: return

                presenter.onPageSelected(page)
            }
        }

        val recyclerView = view.findViewById<ViewPager2>(R.id.calendar_sheet_stamp_recycler_view).apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(callback)
        }

        stampPagerView = recyclerView
    }

    private fun setupTabRecyclerView(view: View) {
        val context = context ?: return

        // -1 starts the strip with no row selected; selectTab sets the first real selection.
        val adapter = StampCategoryAdapter(context, presenter, emptyList(), -1)

        stampTabRecyclerViewAdapter = adapter

        stampTabLinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        stampTabRecyclerView = view.findViewById<RecyclerView>(R.id.calendar_sheet_stamp_tab_recycler_view2).apply {
            setLayoutManager(stampTabLinearLayoutManager)
            setAdapter(adapter)
        }
    }

    private fun setupSearchView(view: View) {
        val context = context ?: return

        stampSearchTab = view.findViewById<ImageButton>(R.id.stamp_search_tab).apply {
            setOnClickListener { onSearchClicked(it) }
        }

        stampSearchTextFieldView = view.findViewById(R.id.stamp_search_keyword_edit_text)

        stampSearchTextFieldView.setHint(context.resources.getString(R.string.stamp_panel_search_component_place_holder))

        // A query change calls onCategoryOpened and returns false, leaving SearchView's default
        // handling in place. A submit calls onSearchClosed and returns true, which consumes it so
        // SearchView runs no default action.
        stampSearchTextFieldView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                presenter.onCategoryOpened()

                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                presenter.onSearchClosed()

                return true
            }
        })

        // Gaining focus requests the soft keyboard for the field; losing focus does nothing here.
        stampSearchTextFieldView.setOnFocusChangeListener { v, hasFocus ->
            showKeyboardOnFocus(context, v, hasFocus)
        }

        val adapter = StampSheetAdapter(context, presenter, emptyList())

        stampSearchRecyclerViewAdapter = adapter

        val viewPager2 = view.findViewById<ViewPager2>(R.id.stamp_search_result_pager_view)

        viewPager2.setAdapter(adapter)

        stampSearchRecyclerView = viewPager2
    }

    private fun showKeyboardOnFocus(context: Context, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, 0)
        }
    }

    /**
     * The history list is wrapped in the scroll view: a single click adds a stamp through the
     * presenter, and a long click removes one.
     */
    private fun setupHistoryView(view: View) {
        historyScrollView = view.findViewById<ScrollView>(R.id.calendar_sheet_stamp_history_view)

        val context = view.getContext()

        val listView = EventHistoryListView(context)

        listView.historySingleClickListener = { history ->
            presenter.onHistoryStampAdded(history)

            Unit
        }
        listView.historyLongClickListener = { history ->
            presenter.onHistoryStampRemoved(history)

            Unit
        }

        historyScrollView.addView(listView)

        historyView = listView
    }

    /**
     * The listener makes the backdrop clickable, so it swallows touches without passing them to
     * views beneath.
     */
    private fun onBackdropClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        // no-op
    }

    private fun onPrimaryTabClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onHistoryOpened()
    }

    private fun onSearchClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onRefresh()
    }

    private fun onSecondaryTabClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onRefresh()
    }

    /*
     * Moves the sheet so that it ends at the given position, keeping its
     * height and staying within the parent bounds.
     */
    private fun moveSheetTo(desiredTop: Int) {
        val view = view ?: return
        val gap = guidelineGap ?: return

        // Clamp so the sheet stays within the parent bounds.
        val clampedTop = maxOf(0, minOf(desiredTop - gap, view.height - gap))
        val clampedBottom = clampedTop + gap

        topGuideline.setGuidelineBegin(clampedTop)
        topGuideline.setGuidelinePercent(-1f)
        bottomGuideline.setGuidelineBegin(clampedBottom)
        bottomGuideline.setGuidelinePercent(-1f)
    }

    /**
     * Restores the positions captured on first layout as fixed begin offsets, clearing any
     * percent; nothing happens before the capture.
     */
    private fun applyFixedGuidelines() {
        val fixedTop = topGuidelineY ?: return
        val fixedBottom = bottomGuidelineY ?: return

        topGuideline.setGuidelineBegin(fixedTop)
        topGuideline.setGuidelinePercent(-1f)
        bottomGuideline.setGuidelineBegin(fixedBottom)
        bottomGuideline.setGuidelinePercent(-1f)
    }

    private fun setupGuidelines(view: View) {
        topGuideline = view.findViewById<Guideline>(R.id.guideline_top)
        bottomGuideline = view.findViewById<Guideline>(R.id.guideline_bottom)

        // The listener stays registered until a layout pass with non-zero height, then records the
        // positions and removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(SheetLayoutListener(view, this))
    }

    /**
     * Height of the window's visible display frame, measured from the
     * top of the parent on screen.
     */
    private fun computeVisibleFrameHeight(): Int {
        val root = view ?: return -1
        val ctx = activity ?: return -1

        // Get the offset from top of screen to top of parent.
        val parentRect = Rect()
        val parent = root.getParent() as View
        parent.getGlobalVisibleRect(parentRect)

        // Get the window's visible display frame.
        val displayFrame = Rect()
        ctx.window.decorView.getWindowVisibleDisplayFrame(displayFrame)

        // The visible frame height for the parent is bounded by its top position.
        displayFrame.top = Math.max(parentRect.top, displayFrame.top)
        return displayFrame.height()
    }

    private fun hideKeyboardAndClearFocus() {
        if (!isAdded) return

        // Gives up unless the view's context is an Activity, since that supplies the input method
        // service.
        val activity = view?.context as? Activity ?: return

        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forced; showKeyboardOnFocus
        // requests it with flag 0.
        inputMethodManager.hideSoftInputFromWindow(stampSearchTextFieldView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        stampSearchTextFieldView.clearFocus()
    }

    companion object {
        fun createFragment() = CalendarSheetFragment()
    }

    /**
     * Hides the parent after the animation ends, if the view is still gone.
     */
    private class HideAfterAnimationListener(
        private val view: View,
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit

        /**
         * The parent is hidden only if the view is still GONE; if resetScroll showed the view
         * during the fade, the parent stays visible.
         */
        override fun onAnimationEnd(animation: Animation?) {
            if (view.visibility != View.GONE) return

            (view.getParent() as? View)?.setVisibility(View.GONE)
        }

        override fun onAnimationRepeat(animation: Animation?) = Unit
    }

    /**
     * Captures the guideline positions after the first layout pass with a
     * non-zero height, then stops listening.
     */
    private class SheetLayoutListener(
        private val view: View,
        private val fragment: CalendarSheetFragment,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Passes with zero height are skipped so no zero positions are stored.
            if (view.height <= 0) return

            fragment.visibleFrameHeight = fragment.computeVisibleFrameHeight()
            fragment.topGuidelineY = fragment.topGuideline.y.toInt()
            fragment.bottomGuidelineY = fragment.bottomGuideline.y.toInt()
            // Example: a top guideline at y 300 and a bottom one at y 900 give a gap of 600. Both
            // values are truncated from float.
            fragment.guidelineGap = fragment.bottomGuideline.y.toInt() - fragment.topGuideline.y.toInt()

            // Removing itself keeps later guideline moves from overwriting the positions captured
            // here.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        }
    }
}
