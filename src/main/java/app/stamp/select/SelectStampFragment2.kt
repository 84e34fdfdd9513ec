/*
 * Shows a grid of stamps found by a search, or a message when the search finds nothing or fails.
 * The arguments carry an optional preselected stamp id, which onViewCreated reads back and passes
 * to the grid adapter along with a presenter from PresenterFactory. showStamps, showNoResult and
 * showSearchError use lateinit views that are set in onViewCreated, so they must not be called
 * before it has run. Subscriptions passed in through setDisposable are collected here and cleared
 * when the view is destroyed.
 */
package app.stamp.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stamp.Stamp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R

class SelectStampFragment2 : Fragment(), SelectStampView {

    companion object {
        private const val ARG_SELECTED_STAMP_ID = "arg_selected_stamp_id"

        /**
         * A null id is stored too; the safe cast in onViewCreated then gives null, so no stamp
         * starts selected.
         */
        fun newInstance(selectedStampId: Stamp.Id?): SelectStampFragment2 {
            return SelectStampFragment2().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SELECTED_STAMP_ID, selectedStampId)
                }
            }
        }
    }

    /**
     * Holds every subscription passed to setDisposable so onDestroyView can cancel them together.
     */
    private val disposables = CompositeDisposable()
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    private lateinit var recyclerViewAdapter: StampGridAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchResultView: TextView
    private lateinit var presenter: StampSelectListener

    override fun getParentView(): StampPickerView.StampSelectionListener {
        // This throws if the fragment is not attached or the host does not implement the listener.
        return context as StampPickerView.StampSelectionListener
    }

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_select_stamp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectedStampId = arguments?.getSerializable(ARG_SELECTED_STAMP_ID) as? Stamp.Id

        presenter = PresenterFactory.createBannerPresenter(this)
        // Seven columns per row, scrolling vertically; GridLayoutManager extends
        // LinearLayoutManager, so it fits the field's type.
        recyclerViewLayoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
        recyclerViewAdapter = StampGridAdapter(presenter, selectedStampId)

        recyclerView = view.findViewById(R.id.RecyclerView_stamp)
        recyclerView.layoutManager = recyclerViewLayoutManager
        recyclerView.adapter = recyclerViewAdapter

        searchResultView = view.findViewById(R.id.textView_search_result)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so subscriptions added for a later
        // view are still tracked.
        disposables.clear()
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showStamps(stamps: List<Stamp>) {
        recyclerView.visibility = View.VISIBLE
        // The whole list is replaced, so the adapter redraws everything; fromScreen marks these
        // items as search results.
        recyclerViewAdapter.stamps = stamps
        recyclerViewAdapter.fromScreen = "search"
        recyclerViewAdapter.notifyDataSetChanged()
        searchResultView.visibility = View.GONE
    }

    fun showNoResult() {
        // showNoResult and showSearchError share one text view and differ only in the string
        // shown.
        recyclerView.visibility = View.GONE
        searchResultView.visibility = View.VISIBLE
        searchResultView.text = getString(R.string.schedule_search_no_result)
    }

    fun showSearchError() {
        recyclerView.visibility = View.GONE
        searchResultView.visibility = View.VISIBLE
        searchResultView.text = getString(R.string.schedule_search_error)
    }
}
