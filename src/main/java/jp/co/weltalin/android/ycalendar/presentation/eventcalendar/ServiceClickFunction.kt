/*
 * Wraps a callback as a function object, so a service id passed to invoke goes straight to the
 * wrapped lambda.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

class ServiceClickFunction(private val onServiceClicked: (serviceId: EventCalendarServiceMaster.ServiceId) -> Unit) :
    (EventCalendarServiceMaster.ServiceId) -> Unit {
    override fun invoke(serviceId: EventCalendarServiceMaster.ServiceId) {
        onServiceClicked(serviceId)
    }
}
