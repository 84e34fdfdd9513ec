/*
 * Shows schedule search results for either a keyword search or an invalid-data search, picked by a
 * string argument that newInstance stores and onCreate reads back. onCreate builds the presenter
 * and log sender, and onCreateView binds the views. The presenter then calls back through the
 * SearchScheduleView methods to fill the list, show the empty state or error dialogs, or open
 * other screens. List clicks, refreshes and host data-source events are passed on to the
 * presenter, and every subscription goes into one CompositeDisposable that is cleared with the
 * view. A RESULT_OK from the detail screen sets resultPending, and the next onResume reads it to
 * choose which presenter call gets the host's search condition.
 */
package app.search2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.invaliddata.InvalidDataHelpActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayoutImpl
import jp.co.weltalin.android.ycalendar.search.customview.CustomSearchHelpMessageTextView
import jp.co.weltalin.android.ycalendar.search.help.SearchHelpActivity
import ui.dialog.CustomDialogFragment

class SearchResultFragment : Fragment(), SearchScheduleView {
    /**
     * Set only in onCreate from the fragment arguments; most methods branch on it, so they must
     * not run before onCreate has assigned it.
     */
    private lateinit var searchType: SearchType
    /**
     * Nullable, and every use goes through a safe call, so events that arrive before onCreate, or
     * after an early return there, are dropped.
     */
    private var presenter: SearchScheduleEventPresenter? = null
    private lateinit var logSender: SearchScheduleLoadingView
    /**
     * Assigned in onAttach only when the activity implements the host interface, and cleared in
     * onDetach.
     */
    private var host: SearchScheduleView.SearchScheduleHost? = null

    private lateinit var hitCountContainer: LinearLayout
    private lateinit var hitCountTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewController: SearchResultManager
    /**
     * The first showEvents positions the list at the presenter's target time; later calls only
     * replace the data.
     */
    private var isFirstLoad = true
    /**
     * Inflated lazily from a ViewStub in dismissProgress, and nulled in onDestroyView so the next
     * view hierarchy inflates its own copy.
     */
    private var emptyStateView: View? = null
    private var emptyStateMessageView: TextView? = null
    private var linkMessageView: CustomSearchHelpMessageTextView? = null
    private var progressView: FrameLayout? = null
    private lateinit var invalidDataWarningContainer: ConstraintLayout
    /**
     * Set when the detail screen returns RESULT_OK, then consumed and reset by the next onResume.
     */
    private var resultPending = false

    private val disposables = CompositeDisposable()

    /**
     * Only Keyword and InvalidData subscribe, each to a different presenter callback. If there is
     * no host or no data source, nothing is subscribed. Runs once per created view.
     */
    private fun subscribeSearchEvents() {
        when (searchType) {
            SearchType.Keyword -> {
                host
                    ?.getDataSource()
                    ?.let { setDisposable(it.subscribe { event -> presenter?.onItemClick(event) }) }
            }

            SearchType.InvalidData -> {
                host
                    ?.getDataSource()
                    ?.let { setDisposable(it.subscribe { event -> presenter?.onItemSwipe(event) }) }
            }

            else -> {}
        }
    }

    /**
     * Shows one of the list or the empty state and hides the other, chosen by the passed view's
     * id. Any other id changes nothing, and while emptyStateView is null its branch cannot match.
     */
    private fun updateResultVisibility(view: View) {
        when (view.id) {
            recyclerView.id -> {
                recyclerView.visibility = View.VISIBLE
                emptyStateView?.visibility = View.GONE
            }

            emptyStateView?.id -> {
                recyclerView.visibility = View.GONE
                emptyStateView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the log extras from the event id. child_id is added only when the id has a child
     * part, and error_code only when one is set. For example, an event with no child and no error
     * code logs just event_id.
     */
    private fun logInvalidEvent(event: Schedule.Internal) {
        val loggingParams = mutableMapOf<String, String>().apply {
            put("event_id", event.id.parentId.eventId)
            event.id.childId?.let { child ->
                put("child_id", child.recurId.seconds.toString())
            }
            event.errorCode?.let { code ->
                put("error_code", code)
            }
        }
        // The formatted parameter map goes under EXTRA, with the fixed check point "transition".
        val logKVs = hashMapOf<EventKey, String>().apply {
            put(EventKey.CHECK_POINT, "transition")
            put(EventKey.EXTRA, EventLogger.formatParams(loggingParams))
        }
        EventLogger.sendEvent(EventCode.ActionCode.INVALID_LIST_TO_EVENT_DETAIL, logKVs)
    }

    /**
     * Must run before any method that reads these lateinit views or the list controller, which is
     * why onCreateView calls it first.
     */
    private fun bindViews(view: View) {
        hitCountContainer = view.findViewById(R.id.hit_count_header_container)
        hitCountTextView = view.findViewById(R.id.hit_count_header_message)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerViewController = SearchResultManager(recyclerView)

        // Debounce emits a click only after one second with no further click, so rapid repeated
        // taps reach the presenter as the last one only.
        setDisposable(
            recyclerViewController.itemClickEvents
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .subscribe { event ->
                    presenter?.onEventClick(event)
                    // Only invalid-data results log the move to the detail screen.
                    if (searchType == SearchType.InvalidData) {
                        logInvalidEvent(event)
                    }
                }
        )

        // Pull-to-refresh is debounced the same way and reruns the presenter's onStart.
        setDisposable(
            recyclerViewController.refreshEvents
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter?.onStart()
                }
        )
    }

    override fun onLoadMore() {
        // Guards parentFragmentManager, which throws when the fragment is not attached.
        if (!isAdded) {
            return
        }

        val context = context ?: return
        CustomDialogFragment.DialogBuilder()
            .setTitle(context.resources.getString(R.string.error_dialog_connect_error_title))
            .setSubMessage(context.resources.getString(R.string.error_dialog_connect_error_message))
            .hideNegativeButton()
            .setPositiveButtonText(context.resources.getString(R.string.close))
            .build(2)
            .show(parentFragmentManager, "ERROR_DIALOG")
        logSender.showList()
    }

    override fun onReload() {
        progressView?.visibility = View.GONE
    }

    /**
     * Returns silently when the fragment is detached or there is no presenter. The header count
     * comes from the list size, so three events format the hit string with 3.
     */
    override fun showEvents(eventList: List<Schedule.Internal>) {
        val context = context ?: return
        val presenter = presenter ?: return

        when (searchType) {
            SearchType.Keyword -> {
                hitCountTextView.text =
                    context.getString(R.string.search_schedule_keyword_hit_info, eventList.size)
                hitCountContainer.elevation =
                    resources.getDimension(R.dimen.search_keyword_schedule_header_elevation)
            }

            SearchType.InvalidData -> {
                hitCountTextView.text =
                    context.getString(R.string.search_schedule_invalid_data_hit_info, eventList.size)
                // The warning header is shown only when invalid-data results exist;
                // dismissProgress hides it again for an empty result.
                invalidDataWarningContainer.visibility = View.VISIBLE
                hitCountContainer.elevation =
                    resources.getDimension(R.dimen.search_invalid_schedule_header_elevation)
            }

            else -> Unit
        }

        // Converts the raw events into list items for the current search type.
        val itemList = SearchScheduleItemBuilder.buildItems(
            searchType,
            eventList,
            DetermineMelleRexLayoutImpl()
        )

        // The offset keeps the target item below the top of the list by the search_top_offset
        // dimension.
        if (isFirstLoad) {
            recyclerViewController.submitDataListAt(
                newDataList = itemList,
                id = presenter.getTargetTime(),
                offset = context.resources.getDimensionPixelOffset(R.dimen.search_top_offset)
            )
            isFirstLoad = false
        } else {
            recyclerViewController.submitDataList(itemList)
        }
        // Switches back from any empty state that an earlier search showed.
        updateResultVisibility(recyclerView)
        logSender.showLoading()
    }

    override fun openEvent(event: Schedule) {
        context?.let {
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(
                when (searchType) {
                    SearchType.InvalidData -> {
                        ScheduleDetailActivity.createInvalidDataIntent(it, event)
                    }

                    else -> {
                        ScheduleDetailActivity.createIntent(it, event)
                    }
                },
                1
            )
        }
    }

    override fun showNoResult() {
        logSender.onRefresh()
    }

    override fun finishView() {
        progressView?.visibility = View.VISIBLE
    }

    override fun showErrorMessage() {
        if (!isAdded) {
            return
        }

        // getString needs an attached context, so nothing is shown while detached.
        context?.let {
            CustomDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.dialog_schedule_load_fail_title))
                .setSubMessage(getString(R.string.dialog_schedule_load_fail_message))
                .hideNegativeButton()
                .setPositiveButtonText(getString(R.string.close))
                .build(3)
                .show(parentFragmentManager, "tag_refresh_feedback")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // Only an OK result from request 1 is acted on: it is passed up to the host and
                // flagged for onResume.
                if (resultCode == Activity.RESULT_OK) {
                    resultPending = true
                    host?.setResult(Activity.RESULT_OK)

                    if (searchType == SearchType.InvalidData && ScheduleDetailActivity.isEditResult(data)) {
                        presenter?.onDestroy()
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity does not implement the host interface, host stays null, so
        // subscribeSearchEvents and onResume do nothing.
        if (context is SearchScheduleView.SearchScheduleHost) {
            host = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing context or application returns before searchType and presenter are set, while
        // a missing or unknown argument throws IllegalArgumentException.
        val context = this.context ?: return
        val application = activity?.application ?: return
        val args = arguments ?: throw IllegalArgumentException("arguments is not set.")
        val searchType = args.getString("arg_search_type")
            ?: throw IllegalArgumentException("search type is not set.")
        this.searchType = SearchType.fromValue(searchType)
            ?: throw IllegalArgumentException("unknown search type.")
        this.logSender = SearchLogPresenter(
            searchType = this.searchType,
            logRepository = AppComponentFactory.createCalendarRepository(application)
        )

        // The presenter receives this fragment as its view and the same log sender, so the view
        // callbacks and the logging share one SearchType.
        this.presenter = SearchSchedulePresenter(
            this,
            logSender,
            ServiceProvider.createAdModule(application),
            AppComponentFactory.createRemoteConfigRepository(context),
            AppComponentFactory.createEventRepository(context),
            AppComponentFactory.createLogRepository(),
            CalendarPreferences.getInstance(context),
            PresenterFactory.createDefaultClock()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // bindViews has to come before subscribeSearchEvents, because both add to disposables and
        // the list controller must exist first.
        return inflater.inflate(R.layout.search_schedule_result_fragment, container, false).apply {
            bindViews(this)
            subscribeSearchEvents()
            progressView = this.findViewById(R.id.progress_container)
            invalidDataWarningContainer = this.findViewById(R.id.invalid_data_warning_header_container)
            invalidDataWarningContainer.setOnClickListener {
                presenter?.onPause()
            }
        }
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but keeps the composite usable for the next
        // onCreateView.
        disposables.clear()
        emptyStateView = null
        emptyStateMessageView = null
        linkMessageView = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    /**
     * Runs on every resume. After an OK return from the detail screen, the condition goes to
     * onItemSwipe once; otherwise it goes to onItemLongClick. A null condition skips both.
     */
    override fun onResume() {
        super.onResume()

        host?.let {
            if (resultPending) {
                it.getSearchCondition()?.let { condition -> presenter?.onItemSwipe(condition) }
                resultPending = false
            } else {
                it.getSearchCondition()?.let { condition -> presenter?.onItemLongClick(condition) }
            }
        }
    }

    override fun scrollToTop() {
        context?.let {
            startActivity(SearchHelpActivity.createIntent(it))
        }
    }

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun showEmptyMessage() {
        startActivity(InvalidDataHelpActivity.createIntent(requireContext()))
    }

    override fun dismissProgress() {
        // Inflates the stub at most once per view. If the view or stub is missing, emptyStateView
        // stays null, and the visibility switch below is skipped.
        if (emptyStateView == null) {
            emptyStateView = view?.findViewById<ViewStub>(R.id.empty_result_viewstub)?.inflate()
            emptyStateMessageView = emptyStateView?.findViewById(R.id.empty_message)
            linkMessageView = emptyStateView?.findViewById(R.id.empty_message_link)
        }

        // Uses the keyword elevation for both search types, since an empty list has nothing
        // scrolled under the header.
        hitCountContainer.elevation =
            resources.getDimension(R.dimen.search_keyword_schedule_header_elevation)

        when (searchType) {
            SearchType.Keyword -> {
                hitCountTextView.text = getString(R.string.search_schedule_keyword_hit_info, 0)
                emptyStateMessageView?.text = getString(R.string.search_schedule_empty_list_text)
                linkMessageView?.apply {
                    visibility = View.VISIBLE
                    // Tapping the link in the empty message reruns the presenter's onStart.
                    linkClickListener = { presenter?.onStart() }
                }
            }

            SearchType.InvalidData -> {
                hitCountTextView.text = getString(R.string.search_schedule_invalid_data_hit_info, 0)
                invalidDataWarningContainer.visibility = View.GONE
                emptyStateMessageView?.text = getString(R.string.invalid_data_empty_list_text)
                linkMessageView?.visibility = View.GONE
            }

            else -> Unit
        }

        emptyStateView?.let { updateResultVisibility(it) }
        logSender.showEmpty()
    }

    companion object {
        /**
         * Stores type.value under the key that onCreate reads back, so SearchType.fromValue must
         * map that value to a type.
         */
        fun newInstance(type: SearchType): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_search_type", type.value)
                }
            }
        }
    }
}
