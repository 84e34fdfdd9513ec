/*
 * onCreate reads the service id, the service name and its groups from the intent, then builds a
 * presenter around this view. The presenter pushes rows back through showGroups, and a row tap
 * goes through it to showEventCalendarDetail or showUnsubscribeFolder. Each of those opens the
 * lock screen for a result. onActivityResult then asks the presenter to sync again, so the rows
 * pick up the new subscription state. Resume and stop are also forwarded to the presenter, and its
 * subscriptions are tied to this activity's destruction.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarLockActivity
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity

/**
 * The event calendars of one service's groups: a section a group and a row a calendar. A row not
 * yet subscribed subscribes it, a subscribed row unsubscribes it (both through
 * EventCalendarLockActivity); the list is reloaded when either returns.
 */
class EventCalendarGroupDetailActivity : ToolbarActivity(), GroupDetailView {

    private lateinit var presenter: EventCalendarGroupDetailListener
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_calendar_group)

        // Without the service and its groups there is nothing to show.
        val serviceId = intent.getSerializableExtra(INTENT_KEY_SERVICE_ID) as? EventCalendarServiceMaster.ServiceId ?: run {
            finish()
            return
        }
        val serviceName = intent.getStringExtra(INTENT_KEY_SERVICE_NAME) ?: run {
            finish()
            return
        }
        // The array is read back as Array<*> and cast item by item, so every element must be a
        // Group. A missing or wrongly typed extra closes the screen, but an element of another
        // type would throw at the cast.
        val groups = (intent.getSerializableExtra(INTENT_KEY_GROUPS) as? Array<*> ?: run {
            finish()
            return
        }).map { it as EventCalendarServiceMaster.Group }
        setToolbar(serviceName)
        setBackBtn()

        // recyclerView is assigned before the presenter is built, because showGroups sets its
        // adapter and may be called once the presenter starts syncing.
        recyclerView = findViewById(R.id.recycler_view_event_calendar_add_common)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        presenter = PresenterFactory.createEventListPresenter(application, this, serviceId, groups)
        // The help call comes first and then the first load. This load runs once per creation, and
        // later loads come only from onActivityResult.
        presenter.onHelpClick()
        presenter.onSyncRequested()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, including the return from the lock screen.
        presenter.onPageShown()
    }

    override fun onStop() {
        super.onStop()
        presenter.onAdjustTrack()
    }

    @Deprecated("The lock screen reports through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs for both lock screen request codes whatever the result code is, so a
        // cancelled subscribe or dispose also refreshes the rows.
        if (requestCode == REQUEST_CODE_SUBSCRIBE || requestCode == REQUEST_CODE_DISPOSE) {
            presenter.onSyncRequested()
        }
    }

    override fun setDisposable(disposable: Disposable) {
        // The base activity holds the presenter's subscriptions and clears them when it is
        // destroyed, so results that arrive later do not reach a closed screen.
        clearDisposableOnDestroy(disposable)
    }

    override fun showGroups(groups: List<EventCalendarGroupDetailAdapter.GroupDetailData>) {
        // A new adapter replaces the old one on each load. Its click lambda hands the tapped row
        // back to the presenter, which decides whether to subscribe or unsubscribe.
        recyclerView.adapter = EventCalendarGroupDetailAdapter(applicationContext, groups) { item ->
            presenter.onItemClick(item)
        }
    }

    /**
     * The screen needs a signed-in, online account; otherwise it closes.
     */
    override fun showLoginRequired() {
        finish()
    }

    override fun showEventCalendarDetail(
        serviceId: EventCalendarServiceMaster.ServiceId,
        eventCalendar: EventCalendarServiceMaster.Calendar2
    ) {
        EventCalendarLockActivity.startSubscribe(
            this,
            getString(R.string.event_calendar_subscribe_progress, eventCalendar.name),
            serviceId,
            eventCalendar,
            REQUEST_CODE_SUBSCRIBE
        )
    }

    override fun showUnsubscribeFolder(id: Int) {
        EventCalendarLockActivity.startDispose(
            this,
            getString(R.string.event_calendar_dispose_progress),
            id,
            REQUEST_CODE_DISPOSE
        )
    }

    companion object {
        private const val INTENT_KEY_SERVICE_ID = "intent_key_service_id"
        private const val INTENT_KEY_SERVICE_NAME = "intent_key_service_name"
        private const val INTENT_KEY_GROUPS = "intent_key_groups"
        /**
         * The two codes let onActivityResult tell the lock screen's results apart from any other
         * result this activity receives.
         */
        private const val REQUEST_CODE_SUBSCRIBE = 1
        private const val REQUEST_CODE_DISPOSE = 2

        fun createIntent(
            context: Context,
            serviceId: EventCalendarServiceMaster.ServiceId,
            serviceName: String,
            groups: List<EventCalendarServiceMaster.Group>
        ): Intent {
            return Intent(context, EventCalendarGroupDetailActivity::class.java).also {
                it.putExtra(INTENT_KEY_SERVICE_ID, serviceId)
                it.putExtra(INTENT_KEY_SERVICE_NAME, serviceName)
                // The list travels as an array, which onCreate reads back with
                // getSerializableExtra and maps back into a list.
                it.putExtra(INTENT_KEY_GROUPS, groups.toTypedArray())
            }
        }

        /**
         * A single group is wrapped in a one-element list, so the screen shows one section.
         */
        fun createSingleGroupIntent(
            context: Context,
            serviceId: EventCalendarServiceMaster.ServiceId,
            serviceName: String,
            group: EventCalendarServiceMaster.Group
        ): Intent = createIntent(context, serviceId, serviceName, listOf(group))
    }
}
