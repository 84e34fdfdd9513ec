package app.calendar.sync3

import app.calendar.api.ServiceIdStore
import app.normal.prefs.ScheduleSettingsStore
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

class ServicePreferenceStore(normalPreferences: ScheduleSettingsStore) :
    ServiceIdStore {

    private val preferences = normalPreferences

    /**
     * The `when` has no `else`, so adding a ServiceId breaks compilation until it is mapped here.
     */
    override fun getServiceId(serviceId: EventCalendarServiceMaster.ServiceId): Int {
        return when (serviceId) {
            EventCalendarServiceMaster.ServiceId.NPB -> preferences.index
            EventCalendarServiceMaster.ServiceId.JLEAGUE -> preferences.sortOrder
            EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> preferences.remindMinutes
            EventCalendarServiceMaster.ServiceId.OTOKU -> preferences.columnCount
        }
    }

    /**
     * Each ServiceId writes exactly one preference property, and the `when` must stay exhaustive.
     */
    override fun setServiceId(serviceId: EventCalendarServiceMaster.ServiceId, id: Int) {
        when (serviceId) {
            EventCalendarServiceMaster.ServiceId.NPB -> preferences.height = id
            EventCalendarServiceMaster.ServiceId.JLEAGUE -> preferences.gap = id
            EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> preferences.margin = id
            EventCalendarServiceMaster.ServiceId.OTOKU -> preferences.width = id
        }
    }
}
