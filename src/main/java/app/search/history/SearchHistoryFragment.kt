/*
 * Displays the search history list, or an empty state, and forwards user actions to the presenter.
 * onCreate builds the presenter and logger, onCreateView wires the adapter's signals into them,
 * and onResume asks the presenter to load. The presenter then calls back showHistory or showEmpty.
 * Presenter streams and view subscriptions share one CompositeDisposable. It is cleared in
 * onDestroyView, which cancels any pending work tied to that view.
 */
package app.search.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.history.SearchHistoryView.SearchWordListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.search.customview.CustomSearchHelpMessageTextView
import jp.co.weltalin.android.ycalendar.search.help.SearchHelpActivity
import search.SearchHistory
import ui.dialog.CustomDialogFragment

/**
 * 検索履歴を表示するFragment実装
 */
class SearchHistoryFragment : Fragment(), SearchHistoryView {
    /**
     * These stay null if onCreate returns early; every use is a null-safe call, so the screen then
     * does nothing.
     */
    private var presenter: SearchHistoryPresenter? = null
    private var logger: SearchLogHandler? = null
    private var listener: SearchWordListener? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SearchHistoryAdapter? = null
    private var emptyView: View? = null
    private val disposables = CompositeDisposable()

    /**
     * Runs for each new view. The previous subscriptions were cleared in onDestroyView, so the
     * three signals are subscribed again here without doubling up.
     */
    private fun initRecycler(view: View) {
        val context = view.context
        adapter = SearchHistoryAdapter(context, emptyList())

        // ViewからPresenterへ通信する箇所
        val disposableSelect = adapter!!.selectSignal.subscribe {
            presenter?.onHistoryClicked(it)
            logger?.logHistoryClick()
        }
        setDisposable(disposableSelect)
        val disposableDelete = adapter!!.deleteSignal.subscribe {
            presenter?.onDeleteHistory(it)
        }
        setDisposable(disposableDelete)
        val disposableDeleteAll = adapter!!.deleteAllSignal.subscribe {
            showDeleteAllDialog()
        }
        setDisposable(disposableDeleteAll)

        val recycler = view.findViewById<RecyclerView>(R.id.search_history_recycle)
        recycler?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        recyclerView = recycler
    }

    /**
     * The guards are needed because parentFragmentManager throws when the fragment is not attached
     * to a manager.
     */
    private fun showDeleteAllDialog() {
        if (!isAdded) {
            return
        }
        val context = context ?: return

        CustomDialogFragment.DialogBuilder()
            .setMainMessageWithHtml(context.resources.getString(R.string.search_history_delete_all_dialog))
            .setPositiveButtonText(context.resources.getString(R.string.search_history_delete_all_dialog_ok))
            .setTargetFragment(this)
            .build(ALL_DELETE_REQUEST)
            .show(parentFragmentManager, "ALL_DELETE_DIALOG")
    }

    /**
     * The view is matched by id, not by reference. Passing the recycler shows the list and hides
     * the empty view, and passing the empty view does the reverse; any other id changes nothing.
     */
    private fun updateVisibility(view: View) {
        if (view.id == recyclerView?.id) {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        } else if (view.id == emptyView?.id) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }

    override fun setSearchWord(searchWord: String) {
        listener?.onSearchWordSelected(searchWord, true)
    }

    /**
     * The visibility is switched before the adapter diffs the new rows, so the list is visible
     * when updates arrive.
     */
    override fun showHistory(historyList: List<SearchHistory>) {
        recyclerView?.apply {
            updateVisibility(this)
        }

        adapter?.updateItems(SearchHistoryViewDataMapper.toViewData(historyList))
    }

    override fun showEmpty() {
        val root = view ?: return
        // The stub is inflated only on the first showEmpty for each view; later calls reuse emptyView.
        if (emptyView == null) {
            emptyView = root.findViewById<ViewStub>(R.id.search_history_empty_layout)?.inflate()
            root.findViewById<CustomSearchHelpMessageTextView>(R.id.search_history_empty_label)!!
                .linkClickListener = {
                    presenter?.onSearchHelpClicked()
                }
        }
        emptyView?.let {
            updateVisibility(it)
        }
    }

    /**
     * The dialog built in showDeleteAllDialog reports back here through its target fragment, using
     * ALL_DELETE_REQUEST. Only RESULT_OK deletes; any other result, such as a back press, counts
     * as a cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ALL_DELETE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // 全削除OK押下時
                presenter?.onDeleteAllClicked()
                logger?.logAllDeleteAccept()
            } else {
                // 全削除キャンセル押下時
                logger?.logAllDeleteCancel()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement SearchWordListener, listener stays null and setSearchWord
        // does nothing.
        if (context is SearchWordListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // DI対応
        val context = context ?: return
        val application = activity?.application ?: return
        val logRepository = AppComponentFactory.createCalendarRepository(application)
        val settingsRepository = AppComponentFactory.createSettingsRepository(context.applicationContext)
        val schedulerProvider = PresenterFactory.createDefaultClock()
        presenter = SearchHistoryPresenterImpl(this, settingsRepository, schedulerProvider)

        logger = SearchLogger(logRepository)
    }

    // 表示周りの処理
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_search_history, container, false)
        initRecycler(view)
        return view
    }

    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable, so onCreateView can add new
     * subscriptions later. emptyView is reset so the stub in the next view is inflated again.
     */
    override fun onDestroyView() {
        disposables.clear()
        emptyView = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The history is reloaded every time the screen resumes, so changes made elsewhere show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onLoadHistory()
        logger?.logScreen()
    }

    override fun openSearchHelp() {
        val context = context ?: return
        startActivity(SearchHelpActivity.createIntent(context))
    }

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    companion object FragmentCompanion {
        /**
         * This request code must match the one passed to build in showDeleteAllDialog.
         */
        private const val ALL_DELETE_REQUEST = 0
        fun create(): SearchHistoryFragment {
            return SearchHistoryFragment()
        }
    }
}
