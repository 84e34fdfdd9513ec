/*
 * Actions a view forwards to its presenter: toggling a service, loading, opening settings and
 * permission denial.
 */
package servicesetting

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

interface ServicePresenterContract {
    fun onServiceToggled(serviceId: EventCalendarServiceMaster.ServiceId, enable: Boolean)
    fun loadServices()
    fun openServiceSettings()
    fun onPermissionDenied()
}
