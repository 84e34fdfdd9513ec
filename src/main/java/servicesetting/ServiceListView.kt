/*
 * The view side of the service list screen: the presenter drives it to show linked services,
 * per-service settings, and loading and notice states, and hands it a disposable.
 */
package servicesetting

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

interface ServiceListView : DisposableReceiver<ServicePresenterContract> {
    /**
     * Used for two or fewer groups.
     */
    fun showEventSetting(
        serviceId: EventCalendarServiceMaster.ServiceId,
        serviceName: String,
        groups: List<EventCalendarServiceMaster.Group>
    )

    /**
     * The counterpart to showEventSetting, which ServicePresenterImp chooses when a service has
     * more than two groups.
     */
    fun showMultiEventSetting(
        serviceId: EventCalendarServiceMaster.ServiceId,
        serviceName: String,
        groups: List<EventCalendarServiceMaster.Group>
    )

    fun showServiceList(services: List<EventCalendarServiceMaster.ServiceId>)
    fun hideLoading()
    fun showDisabledNotice()
    fun showServiceCleared()
    fun showEmpty()
}
