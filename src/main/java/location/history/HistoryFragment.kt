/*
 * Shows the saved location history as a list, or an empty-state view when there is none, and
 * forwards user actions to a LocationHistoryPresenter built in onCreate. The presenter drives the
 * screen back through showHistory, setNoHistoryVisible and showDeleteAllDialog. Adapter click
 * streams are subscribed in onCreateView and kept in a CompositeDisposable that is cleared when
 * the view is destroyed. The delete-all dialog targets this fragment with request code 0, and its
 * outcome returns through onActivityResult.
 */
package location.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.location.LocationHistory
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import ui.dialog.CustomDialogFragment

class HistoryFragment : Fragment(), HistoryView {
    /**
     * Holds every adapter subscription. Calling clear in onDestroyView disposes them but leaves
     * the container usable, so a recreated view can add new ones.
     */
    private val disposables = CompositeDisposable()
    private lateinit var recyclerView: RecyclerView
    private lateinit var noHistoryStubView: View
    private lateinit var recyclerViewAdapter: LocationHistoryAdapter
    private lateinit var presenter: LocationHistoryContract
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            // do nothing.
        }

    private fun initRecyclerView(view: View) {
        val context = view.context
        recyclerViewAdapter = LocationHistoryAdapter(context, emptyList())
        // The lambdas read presenter only when a click arrives, and onCreate runs before
        // onCreateView, so presenter is set by then.
        setDisposable(recyclerViewAdapter.getDeleteClicks().subscribe { data -> presenter.onHistoryClick(data) })
        setDisposable(recyclerViewAdapter.getCellClicks().subscribe { data -> presenter.onDelete(data) })
        setDisposable(recyclerViewAdapter.getClearClicks().subscribe { _ -> presenter.onAddClick() })
        recyclerView = view.findViewById<RecyclerView>(R.id.location_history_recycler).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = recyclerViewAdapter
        }
    }

    /**
     * Shows whichever of the list and the empty-state view has the given view's id and hides the
     * other. An id matching neither view changes nothing.
     */
    private fun updateVisibility(view: View) {
        val id = view.id
        if (id == recyclerView.id) {
            recyclerView.visibility = View.VISIBLE
            noHistoryStubView.visibility = View.GONE
        } else if (id == noHistoryStubView.id) {
            recyclerView.visibility = View.GONE
            noHistoryStubView.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_location_history, container, false
        )
        initRecyclerView(view)
        val stubView = view.findViewById<ViewStub>(R.id.location_history_no_history)
        // The stub is inflated at once, so noHistoryStubView holds the real empty-state view that
        // updateVisibility toggles.
        noHistoryStubView = stubView.inflate()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context? = this.context
        if (context == null) {
            return
        }
        val tracker = HistoryAnalytics()
        val advertisingIdRepository =
            ServiceProvider.createAdRepositoryImpl(context.applicationContext)
        val notificationRepository =
            AppComponentFactory.createNotificationRepository(context.applicationContext)
        val clock = PresenterFactory.createDefaultClock()
        presenter = LocationHistoryPresenter(
            this, tracker, advertisingIdRepository, notificationRepository, clock
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onResume() {
        super.onResume()
        presenter.onLoad()
    }

    /**
     * Always switches to the empty-state view, whatever the value of visible. Here visible only
     * decides whether the inner location_empty layout is shown. With visible true, each call
     * reports onEmptyLayoutShown and replaces the add button's click listener. If the layout lacks
     * either id, that step is skipped.
     */
    override fun setNoHistoryVisible(visible: Boolean) {
        updateVisibility(noHistoryStubView)
        val locationEmpty = noHistoryStubView.findViewById<LinearLayout>(R.id.location_empty)
        if (visible) {
            if (locationEmpty != null) {
                presenter.onEmptyLayoutShown()
                locationEmpty.visibility = View.VISIBLE
            }
            val add = noHistoryStubView.findViewById<Button>(R.id.add_location)
            if (add != null) {
                add.setOnClickListener { _ -> presenter.onStop() }
            }
        } else if (locationEmpty != null) {
            locationEmpty.visibility = View.GONE
        }
    }

    /**
     * Switches to the list, then gives the adapter the rows that LocationHistoryMapper builds from
     * the history.
     */
    override fun showHistory(historyList: List<LocationHistory>) {
        updateVisibility(recyclerView)
        recyclerViewAdapter.submitList(LocationHistoryMapper.toItems(historyList))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is the one showDeleteAllDialog passes to build, so only that dialog's
        // outcome is handled here. RESULT_OK leads to presenter.onClearAll, RESULT_CANCELED and
        // RESULT_FIRST_USER lead to presenter.onResume, and any other result code does nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onClearAll()
            }
            if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER) {
                presenter.onResume()
            }
        }
    }

    override val parentView: HistoryView.ParentCallbacks?
        get() {
            // The host is reached through the context, so this is null when the fragment is
            // detached or when the host does not implement ParentCallbacks.
            val fragmentContext = context
            if (fragmentContext is HistoryView.ParentCallbacks) {
                return fragmentContext
            }
            return null
        }

    override fun showDeleteAllDialog() {
        // Returns without showing anything when the fragment is not attached or has no context,
        // since the dialog needs parentFragmentManager and string resources.
        if (!isAdded) {
            return
        }
        val context = context ?: return
        presenter.onPause()
        CustomDialogFragment.DialogBuilder()
            .setMainMessage(
                context.resources.getString(
                    R.string.location_history_delete_all_dialog
                )
            )
            .setPositiveButtonText(
                context.resources.getString(
                    R.string.location_history_delete_all_dialog_ok
                )
            )
            .setUseCancelableResultCode()
            .setTargetFragment(this)
            .build(0)
            .show(parentFragmentManager, "ALL_DELETE_DIALOG")
    }

    companion object {
        fun create(): HistoryFragment {
            return HistoryFragment()
        }
    }
}
