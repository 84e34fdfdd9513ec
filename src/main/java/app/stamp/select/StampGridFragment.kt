/*
 * Shows one category tab's stamps in a seven-column grid, or one of two empty panels in its place.
 * The views are looked up in onViewCreated, and the parent fragment calls updateTab,
 * showNoVisibleStampCategory and showNoHistory afterwards; each of these leaves exactly one of the
 * three views visible. A tap in the grid goes from StampGridAdapter to the presenter built here,
 * which reaches the hosting Activity through getParentView. The settings link on the empty panel
 * opens the stamp settings screen.
 */
package app.stamp.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.stamp.StampSettingsActivity

class StampGridFragment : Fragment(), SelectStampView {

    private lateinit var recyclerViewAdapter: StampGridAdapter
    /**
     * Typed as LinearLayoutManager but holds a GridLayoutManager, which is a subclass of it.
     */
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    private lateinit var presenter: StampSelectListener
    private lateinit var recyclerView: RecyclerView
    private lateinit var noVisibleStampCategoryView: View
    private lateinit var noHistoryView: View
    private val disposables = CompositeDisposable()

    companion object Factory {
        private const val ARG_SELECTED_STAMP_ID = "ARG_SELECTED_STAMP_ID"

        fun create(selectedStampId: Stamp.Id?): StampGridFragment {
            return StampGridFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SELECTED_STAMP_ID, selectedStampId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stamp_view_pager_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectedStampId = arguments?.getSerializable(ARG_SELECTED_STAMP_ID) as? Stamp.Id
        this.presenter = PresenterFactory.createBannerPresenter(this)

        // Seven columns, scrolling vertically and not reversed.
        recyclerViewLayoutManager = GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false)
        // The adapter gets the selected id so that stamp can be marked in the grid.
        recyclerViewAdapter = StampGridAdapter(presenter, selectedStampId)

        val stampRecyclerView = requireView().findViewById<RecyclerView>(R.id.stamp_view_pager_fragment_recycler_view)
        stampRecyclerView.layoutManager = recyclerViewLayoutManager
        stampRecyclerView.adapter = recyclerViewAdapter

        recyclerView = stampRecyclerView

        noVisibleStampCategoryView = requireView().findViewById(R.id.stamp_view_pager_fragment_no_visible_stamp_category)
        requireView().findViewById<View>(R.id.stamp_view_pager_fragment_no_visible_stamp_category_settings).setOnClickListener {
            // Started from the Activity, so the result for request code 101 goes to the Activity's
            // onActivityResult, not to this fragment.
            requireActivity().startActivityForResult(StampSettingsActivity.newIntent(it.context), 101)
        }
        noHistoryView = requireView().findViewById(R.id.stamp_view_pager_fragment_no_history)
    }

    override fun getParentView(): StampPickerView.StampSelectionListener {
        // Throws ClassCastException unless the hosting Activity implements StampSelectionListener.
        return context as StampPickerView.StampSelectionListener
    }

    fun showNoVisibleStampCategory() {
        recyclerView.visibility = View.GONE
        noVisibleStampCategoryView.visibility = View.VISIBLE
        noHistoryView.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTab(tabData: StampPickerView.TabItem) {
        // The whole list is swapped, so a full notifyDataSetChanged is used; the tab type travels
        // with the list into the adapter.
        recyclerViewAdapter.stamps = tabData.stamps
        recyclerViewAdapter.fromScreen = tabData.tabType
        recyclerViewAdapter.notifyDataSetChanged()

        recyclerView.visibility = View.VISIBLE
        noVisibleStampCategoryView.visibility = View.GONE
        noHistoryView.visibility = View.GONE
    }

    /**
     * Subscriptions added here are cleared in onDestroyView.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun showNoHistory() {
        recyclerView.visibility = View.GONE
        noVisibleStampCategoryView.visibility = View.GONE
        noHistoryView.visibility = View.VISIBLE
    }
}
