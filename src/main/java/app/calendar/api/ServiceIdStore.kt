package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

interface ServiceIdStore {
    /**
     * One stored Int (the last shown "new" icon id) per service.
     */
    fun setServiceId(serviceId: EventCalendarServiceMaster.ServiceId, id: Int)
    fun getServiceId(serviceId: EventCalendarServiceMaster.ServiceId): Int
}
