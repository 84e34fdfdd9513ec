/*
 * Runs the stamp picker screen: a "no stamp" cell, a horizontal strip of category tabs, a grid of
 * the chosen category's stamps and a separate search results grid, each grid hosted as a child
 * fragment. The presenter built in onViewCreated drives the screen through the StampPickerView
 * callbacks, and this fragment passes each callback on to the tab adapter or to one of the two
 * child grids. A search button and a cancel button switch between browsing and search by changing
 * which containers are visible, and every query change goes to the presenter. The lateinit fields
 * are all assigned by the init steps, so any presenter callback must arrive after they run.
 */
package app.stamp.select

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.log2.EventCode
import app.log2.EventLogger
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.customview.CustomSearchView
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import stamps.StampRepository

class SelectStampFragment : Fragment(), StampPickerView {
    /**
     * Null means no stamp is chosen yet; the "no stamp" cell is then drawn as selected, and the
     * same id is handed to both child grids.
     */
    private var selectedStampId: Stamp.Id? = null

    private lateinit var categoryTabRecyclerView: RecyclerView
    private lateinit var categoryTabAdapter: StampCategoryAdapter
    private lateinit var categoryTabLinearLayoutManager: LinearLayoutManager
    private lateinit var presenter: StampCategoryListener
    private lateinit var stampGridView: View
    private lateinit var stampGridFragment: StampGridFragment
    private lateinit var categoryTabContainer: LinearLayout
    private lateinit var removeStampContainer: FrameLayout
    private lateinit var searchContainer: LinearLayout
    private lateinit var stampSearchTextFieldView: CustomSearchView
    private lateinit var stampSearchGridFragment: SelectStampFragment2
    /**
     * Collects the subscriptions the presenter hands over through setDisposable; clear() disposes
     * them but keeps the container usable, so a recreated view can add new ones.
     */
    private val disposables = CompositeDisposable()

    companion object Factory {
        private const val ARG_SELECTED_STAMP_ID = "ARG_SELECTED_STAMP_ID"

        // The id goes into the arguments Bundle, which the system restores when it recreates the
        // fragment, so the choice survives recreation; a null id is stored and read back as null.
        fun create(selectedStampId: Stamp.Id?): SelectStampFragment {
            return SelectStampFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SELECTED_STAMP_ID, selectedStampId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null both when the key is absent and when the value is not a
        // Stamp.Id.
        selectedStampId = (arguments?.getSerializable(ARG_SELECTED_STAMP_ID) as? Stamp.Id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_select_stamp_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is given the application context, not the Activity context.
        val presentationContext = requireContext().applicationContext
        this.presenter = PresenterFactory.createAdPresenter(presentationContext, this)

        // These steps assign the views, adapter and child fragments that showTabs, showTab,
        // showStamps and the other callbacks read, so they must run before presenter.onCancel(),
        // which can call back into this view.
        initStampGrid()
        initRemoveStamp()
        initSearch()
        initCategoryTabs()

        presenter.onCancel()
    }

    private fun initStampGrid() {
        if (view == null) return

        categoryTabContainer = requireView().findViewById(R.id.select_stamp_category_tab_container)
        stampGridView = requireView().findViewById(R.id.layout_select_stamp_grid)

        // Both grids receive the same selectedStampId, so the current stamp is marked in each;
        // replace() puts a new grid into the container each time the view is created.
        val selectStampGridFragment = StampGridFragment.create(selectedStampId)
        childFragmentManager.beginTransaction()
            .replace(R.id.layout_select_stamp_grid, selectStampGridFragment, "tag_select_stamp_grid")
            .commit()
        stampGridFragment = selectStampGridFragment
    }

    private fun initRemoveStamp() {
        if (view == null) return

        removeStampContainer = requireView().findViewById(R.id.select_stamp_remove_container)
        val removeStampImage = requireView().findViewById<ImageView>(R.id.select_stamp_image)
        removeStampImage.apply {
            // The repository's default icon stands for "no stamp"; a tap reports null to the host
            // Activity and logs the tap with stamp "none".
            setImageDrawable(StampRepository.getInstance(requireContext()).defaultIcon)
            setOnClickListener {
                getParentView().onStampSelected(null)

                EventLogger.sendCheckPointEventWithExtra(
                    EventCode.ActionCode.SCHEDULE_EDIT_STAMP_LIST_CELL,
                    "tap",
                    EventLogger.formatParams(mapOf("from" to "clear", "stamp" to "none")),
                )
            }
        }

        // With no stamp chosen, the "no stamp" cell gets an accent-tinted background and a
        // selection marker.
        if (selectedStampId == null) {
            requireView().findViewById<ImageView>(R.id.select_stamp_selected_cell_background).apply {
                visibility = View.VISIBLE
                setColorFilter(ThemeManager.getAccentColor(context))
            }
            requireView().findViewById<ImageView>(R.id.select_stamp_selected_image).visibility = View.VISIBLE
        }
    }

    private fun initSearch() {
        if (view == null) return
        searchContainer = requireView().findViewById(R.id.select_stamp_search_container)

        requireView().findViewById<ImageButton>(R.id.select_stamp_search_button).setOnClickListener {
            setSearchMode(true)
            // Focusing the query field fires the focus listener below, which opens the soft
            // keyboard.
            stampSearchTextFieldView.requestQueryFocus()
        }

        requireView().findViewById<ImageButton>(R.id.select_stamp_search_cancel_button).setOnClickListener {
            setSearchMode(false)
            stampSearchTextFieldView.clearFocus()
        }

        val searchView = requireView().findViewById<CustomSearchView>(R.id.select_stamp_search_field)
        searchView.setHint(searchView.context.resources.getString(R.string.stamp_search_hint))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every edit, including clearing the field, is sent to the presenter; returning
                // false leaves SearchView's default handling in place.
                presenter.onTabTypeChanged(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting only drops focus so the keyboard can close; returning true marks the
                // submit as handled.
                stampSearchTextFieldView.clearFocus()
                return true
            }
        })

        searchView.setOnFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus) {
                val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(focusedView, 0)
            }
        }

        // The button listeners above read this field only when clicked, so assigning it after they
        // are set up is enough.
        stampSearchTextFieldView = searchView
        val selectStampSearchGridFragment = SelectStampFragment2.newInstance(selectedStampId)
        childFragmentManager.beginTransaction()
            .replace(R.id.select_stamp_search_stamp_grid, selectStampSearchGridFragment, "tag_search_stamp_grid")
            .commit()
        stampSearchGridFragment = selectStampSearchGridFragment
    }

    /**
     * Browsing shows the "no stamp" cell, the tabs and the category grid; search shows only the
     * search container. Entering search sends the text already in the field, so the results match
     * a query left over from an earlier search.
     */
    private fun setSearchMode(isSearching: Boolean) {
        if (isSearching) {
            removeStampContainer.visibility = View.GONE
            categoryTabContainer.visibility = View.GONE
            stampGridView.visibility = View.GONE

            searchContainer.visibility = View.VISIBLE
            presenter.onTabTypeChanged(stampSearchTextFieldView.getQuery().toString())
        } else {
            removeStampContainer.visibility = View.VISIBLE
            categoryTabContainer.visibility = View.VISIBLE
            stampGridView.visibility = View.VISIBLE

            searchContainer.visibility = View.GONE
        }
    }

    private fun initCategoryTabs() {
        if (view == null) return

        // The adapter starts with no tabs and selectedPosition -1, so no tab is highlighted until
        // showTabs or showSelectedPosition arrives.
        categoryTabAdapter = StampCategoryAdapter(
            requireContext(),
            presenter,
            emptyList(),
            -1
        )

        categoryTabLinearLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)

        val tabRecyclerView = requireView().findViewById<RecyclerView>(R.id.select_stamp_category_tab_recycler_view)
        tabRecyclerView.layoutManager = categoryTabLinearLayoutManager
        tabRecyclerView.adapter = categoryTabAdapter

        categoryTabRecyclerView = tabRecyclerView
    }

    fun getParentView(): StampPickerView.StampSelectionListener {
        // The cast throws ClassCastException unless the hosting Activity implements
        // StampSelectionListener.
        return context as StampPickerView.StampSelectionListener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showTabs(tabList: List<StampPickerView.TabItem>, position: Int?) {
        // The list is replaced as a whole; a null position keeps the earlier selection.
        categoryTabAdapter.items = tabList
        if (position != null) categoryTabAdapter.selectedPosition = position
        categoryTabAdapter.notifyDataSetChanged()
    }

    override fun showTab(tabData: StampPickerView.TabItem) {
        stampGridFragment.updateTab(tabData)
    }

    override fun showSelectedPosition(selectedPosition: Int) {
        // Passing payloads to notifyItemChanged lets only the old and new tabs rebind, with no
        // full refresh.
        val prevPosition = categoryTabAdapter.selectedPosition
        categoryTabAdapter.selectedPosition = selectedPosition
        categoryTabAdapter.notifyItemChanged(prevPosition, StampCategoryAdapter.SelectionPayload.Unselected)
        categoryTabAdapter.notifyItemChanged(selectedPosition, StampCategoryAdapter.SelectionPayload.Selected)

        // With no items laid out, both methods return -1, and the range checks below are then
        // false, so nothing scrolls.
        val first = categoryTabLinearLayoutManager.findFirstVisibleItemPosition()
        val last = categoryTabLinearLayoutManager.findLastVisibleItemPosition()
        // Scroll only when the selected tab lies outside the visible range
        if (selectedPosition in 0 until first || last in 0 until selectedPosition) {
            // Example with tabs 3 to 7 visible: selecting 1 matches 1 in 0 until 3 and scrolls;
            // selecting 9 matches 7 in 0 until 9 and scrolls; selecting 5 matches neither and the
            // strip stays put.
            categoryTabLinearLayoutManager.scrollToPosition(selectedPosition)
        }
    }

    override fun showStamps(stamps: List<Stamp>) {
        // Search results and the search screen's states go to the search grid; the loading
        // callbacks below switch panels in the category grid.
        stampSearchGridFragment.showStamps(stamps)
    }

    override fun showEmptyState() {
        stampSearchGridFragment.showSearchError()
    }

    override fun showInitialState() {
        stampSearchGridFragment.showNoResult()
    }

    override fun showLoading() {
        stampGridFragment.showNoVisibleStampCategory()
    }

    override fun hideLoading() {
        stampGridFragment.showNoHistory()
    }

    override fun setDisposable(disposable: Disposable) {
        // Subscriptions added here are cleared in onDestroyView.
        disposables.add(disposable)
    }
}
