/*
 * Keeps one integer per event-calendar service ID in the schedule settings, so the four services
 * hold separate values in a single preference store. Reads and writes go straight to
 * ScheduleSettingsStore with no caching. The getter and the setter send each enum constant to the
 * matching pair of accessors.
 */
package app.calendar.sync3

import app.calendar.api.ServiceIdStore
import app.normal.prefs.ScheduleSettingsStore
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

class ServicePreferenceStore(normalPreferences: ScheduleSettingsStore) :
    ServiceIdStore {

    private val preferences = normalPreferences

    override fun getServiceId(serviceId: EventCalendarServiceMaster.ServiceId): Int {
        // The when is an expression here, so adding a ServiceId constant breaks compilation until
        // a getter branch is added.
        return when (serviceId) {
            EventCalendarServiceMaster.ServiceId.NPB -> preferences.getNpbNewIconId()
            EventCalendarServiceMaster.ServiceId.JLEAGUE -> preferences.getJleagueNewIconId()
            EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> preferences.getWorldSoccerNewIconId()
            EventCalendarServiceMaster.ServiceId.OTOKU -> preferences.getOtokuNewIconId()
        }
    }

    /**
     * Each ServiceId writes exactly one preference, and the `when` must stay exhaustive.
     */
    override fun setServiceId(serviceId: EventCalendarServiceMaster.ServiceId, id: Int) {
        when (serviceId) {
            EventCalendarServiceMaster.ServiceId.NPB -> preferences.setNpbNewIconId(id)
            EventCalendarServiceMaster.ServiceId.JLEAGUE -> preferences.setJleagueNewIconId(id)
            EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> preferences.setWorldSoccerNewIconId(id)
            EventCalendarServiceMaster.ServiceId.OTOKU -> preferences.setOtokuNewIconId(id)
        }
    }
}
