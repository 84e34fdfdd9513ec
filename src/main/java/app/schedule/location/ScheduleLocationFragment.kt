/*
 * Fragment that implements ScheduleLocationView: it builds the suggestion list, creates a
 * LocationPresenter in onCreate and shows whichever of list, empty, network error or generic error
 * the presenter asks for. The three non-list states come from ViewStubs that are inflated on first
 * use and kept in fields. updateVisibility makes one of the four visible and hides the others. The
 * host is the fragment's context when it implements ScheduleLocationView.Host. Row taps go from
 * the adapter to the presenter, and subscriptions the presenter hands over are disposed in
 * onDestroy.
 */
package app.schedule.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

class ScheduleLocationFragment : Fragment(), ScheduleLocationView {

    companion object {
        fun newInstance() : ScheduleLocationFragment {
            return ScheduleLocationFragment()
        }
    }

    /**
     * Held only as a LocationSelectListener, because the fragment needs it just to forward row
     * taps.
     */
    private var presenter: LocationSelectListener? = null
    private var adapter: LocationAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * These three stay null until their stub is first inflated.
     */
    private var emptyView: View? = null
    private var networkErrorView: View? = null
    private var genericErrorView: View? = null
    private var progressView: FrameLayout? = null

    /**
     * Everything the presenter passes to setDisposable is added here; onDestroy acts on this
     * collection.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private fun setupRecyclerView(view: View) {
        val context = view.context
        // Starts empty; showLocations fills it through updateItems.
        val adapter = LocationAdapter(context, listOf())
        adapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(suggestedLocation: SuggestedLocation, position: Int) {
                presenter?.onSuggestedLocationSelected(suggestedLocation, position)
            }
        })
        this.adapter = adapter

        // If the layout has no list, recyclerView stays null and every later use of it is skipped.
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)?.apply {
            layoutManager = LinearLayoutManager(this.context)
            setAdapter(adapter)
        }
        this.recyclerView = recyclerView
    }

    private fun updateVisibility(view: View) {
        // Matches by id against each known view. Whichever matches becomes VISIBLE and the other
        // three are set to GONE, and views not yet inflated are skipped.
        when (view.id) {
            recyclerView?.id -> {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                genericErrorView?.visibility = View.GONE
            }
            emptyView?.id -> {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
                networkErrorView?.visibility = View.GONE
                genericErrorView?.visibility = View.GONE
            }
            networkErrorView?.id -> {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.GONE
                networkErrorView?.visibility = View.VISIBLE
                genericErrorView?.visibility = View.GONE
            }
            genericErrorView?.id -> {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                genericErrorView?.visibility = View.VISIBLE
            }
        }
    }

    override fun showLocations(locations: List<SuggestedLocation>) {
        recyclerView?.let { this.updateVisibility(it) }
        adapter?.updateItems(locations)
    }

    override fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    /**
     * Null when the hosting context does not implement Host, in which case the presenter does not
     * subscribe.
     */
    override val parent: ScheduleLocationView.Host?
        get() = context as? ScheduleLocationView.Host

    override fun isShowingContent(): Boolean {
        // Counts the empty state as content, so the presenter leaves an empty result on screen
        // instead of replacing it with an error.
        return recyclerView?.visibility == View.VISIBLE || emptyView?.visibility == View.VISIBLE
    }

    override fun showEmpty() {
        // The stub is inflated once and later calls reuse the stored view. Before onCreateView
        // there is no fragment view, so nothing is inflated and the call changes nothing.
        if (emptyView == null) {
            view?.findViewById<ViewStub>(R.id.schedule_edit_location_empty_stub)?.apply {
                emptyView = inflate()
            }
        }
        emptyView?.let { updateVisibility(it) }
    }

    override fun showNoNetwork() {
        if (networkErrorView == null) {
            view?.findViewById<ViewStub>(R.id.schedule_edit_location_network_error_stub)?.apply {
                networkErrorView = inflate()
            }
        }
        networkErrorView?.let { updateVisibility(it) }
    }

    override fun showGenericError() {
        if (genericErrorView == null) {
            view?.findViewById<ViewStub>(R.id.schedule_edit_location_generic_error_stub)?.apply {
                genericErrorView = inflate()
            }
        }
        genericErrorView?.let { updateVisibility(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a context no presenter is created, and row taps are then ignored.
        val context = context ?: return
        presenter = LocationPresenter(
            this,
            LocationLogger(),
            ServiceProvider.createAdRepositoryImpl(context),
            PresenterFactory.createDefaultClock()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_schedule_location_list, container, false)
        setupRecyclerView(view)
        progressView = view.findViewById(R.id.simple_loading_view)
        return view
    }

    /**
     * clear disposes every subscription added through setDisposable, including the presenter's
     * host subscriptions.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }
}
