package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

interface ServiceIdStore {
    /**
     * serviceId may be null, but the stored value is always a non-null Int.
     */
    fun setServiceId(serviceId: EventCalendarServiceMaster.ServiceId?, value: Int)
    fun getServiceId(serviceId: EventCalendarServiceMaster.ServiceId?): Int
}
