/*
 * Lists the groups of one event-calendar service and opens a detail screen for the group the user
 * taps. The service id, service name and groups arrive as intent extras written by
 * createIntentForService. If any extra is missing or has the wrong type, the screen finishes
 * before any view or presenter is set up. The presenter is created and started in onCreate and is
 * called again on each onResume, and its showDisabledNotice callback closes the screen.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import servicesetting.EventCalendarGroupPresenter
import servicesetting.ServiceSettingView
import app.tracking.SensBeaconLogger

class EventCalendarGroupActivity : ToolbarActivity(), ServiceSettingView {

    private lateinit var serviceId: EventCalendarServiceMaster.ServiceId
    private lateinit var presenter: EventCalendarGroupPresenter
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_calendar_group)

        // All three extras follow the same pattern: a failed lookup or cast calls finish and
        // returns out of onCreate, so the lateinit fields stay unset.
        val dataServiceId = intent.getSerializableExtra(INTENT_KEY_SERVICE_ID) as? EventCalendarServiceMaster.ServiceId ?: run {
            finish()
            return
        }
        serviceId = dataServiceId

        val serviceName = intent.getStringExtra(INTENT_KEY_SERVICE_NAME) ?: run {
            finish()
            return
        }
        // Groups are sent as an array and read back as Array<*>. Each element is cast to Group, so
        // an element of another type throws ClassCastException instead of finishing.
        val groups = (intent.getSerializableExtra(INTENT_KEY_GROUPS) as? Array<*> ?: run {
            finish()
            return
        }).map { serviceMaster ->
            serviceMaster as EventCalendarServiceMaster.Group
        }
        setToolbar(serviceName)
        setBackBtn()

        presenter = PresenterFactory.createMapPresenter(application, this)
        presenter.openServiceSettings()

        recyclerView = findViewById(R.id.recycler_view_event_calendar_add_common)
        val dividerItemDecoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.setHasFixedSize(true)

        // Adapter items are built from groups in the same order, so the clicked position indexes
        // straight back into groups for both the log and the detail intent.
        val adapter = ServiceGroupAdapter(applicationContext, groups.toItems()) { position ->
            SensBeaconLogger.logClick(
                CustomLoggerEventManager.SETTING_EVENT.EVENT_CAL_GROUP_CLICK,
                groups[position].groupName
            )
            startActivity(
                EventCalendarGroupDetailActivity.createSingleGroupIntent(
                    this,
                    serviceId,
                    serviceName,
                    groups[position]
                )
            )
        }
        recyclerView.setAdapter(adapter)
    }

    override fun onResume() {
        super.onResume()
        presenter.onPermissionDenied()
    }

    override fun showDisabledNotice() {
        finish()
    }

    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    private fun List<EventCalendarServiceMaster.Group>.toItems() = this.map {
        ServiceGroupAdapter.Group(
            it.groupName,
            it.imageUrl
        )
    }

    companion object {
        private const val INTENT_KEY_SERVICE_ID = "intent_key_service_id"
        private const val INTENT_KEY_SERVICE_NAME = "intent_key_service_name"
        private const val INTENT_KEY_GROUPS = "intent_key_groups"

        fun createIntentForService(
            context: Context,
            serviceId: EventCalendarServiceMaster.ServiceId,
            serviceName: String,
            groups: List<EventCalendarServiceMaster.Group>
        ): Intent {
            return Intent(context, EventCalendarGroupActivity::class.java).also {
                it.putExtra(INTENT_KEY_SERVICE_ID, serviceId)
                it.putExtra(INTENT_KEY_SERVICE_NAME, serviceName)
                // Converted to an array here to match the Array<*> read in onCreate.
                it.putExtra(INTENT_KEY_GROUPS, groups.toTypedArray())
            }
        }
    }
}
