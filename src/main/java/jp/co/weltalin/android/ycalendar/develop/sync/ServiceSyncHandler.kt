/*
 * Adapts adapter.invokeSubscribe to a two-argument function that takes a service id and an Int
 * order; invoke and handleService pass both values through unchanged and in the same order.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

internal class ServiceSyncHandler(private val adapter: DevelopMenuAdapter) : (EventCalendarServiceMaster.ServiceId, Int) -> Unit {
    fun handleService(serviceId: EventCalendarServiceMaster.ServiceId, order: Int) {
        adapter.invokeSubscribe(serviceId, order)
    }
    override fun invoke(serviceId: EventCalendarServiceMaster.ServiceId, order: Int) {
        handleService(serviceId, order)
    }
}
