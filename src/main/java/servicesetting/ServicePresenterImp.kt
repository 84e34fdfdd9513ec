/*
 * The presenter for the service list screen. loadServices fetches service masters off the main
 * thread, caches them by service id in serviceMasters and shows the linked service ids.
 * onServiceToggled later reads that cache to pick a settings screen, so it only finds a service
 * after a successful load. Both loadServices and onPermissionDenied stop and show the disabled
 * notice when isOffline() returns false. The WidgetUpdater is used for a widget refresh and for
 * passing a screen name.
 */
package servicesetting

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater
import app.log2.ErrorReporter
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import schedule.service.ScheduleRepository
import schedule.service.ServiceLinkView
import scheduler.SchedulerProvider

class ServicePresenterImp(
    private val view: ServiceListView,
    private val logRepository: WidgetUpdater,
    private val schedulerProvider: SchedulerProvider,
    private val scheduleService: ScheduleRepository,
    private val eventCalendarService: ServiceLinkView
) : ServicePresenterContract {

    override fun onPermissionDenied() {
        if (!scheduleService.isOffline()) {
            view.showDisabledNotice()
            return
        }
        logRepository.refreshWidget()
    }

    override fun openServiceSettings() {
        logRepository.setWidgetData(ScreenName.SETTING_EVENT_CALENDAR_V2_SERVICE)
    }

    private var serviceMasters = emptyMap<EventCalendarServiceMaster.ServiceId, EventCalendarServiceMaster>()

    /**
     * Enabling links the service and redraws the list first; either way the settings screen then
     * opens. For example, 3 groups shows the multi-group setting, and 2 or fewer shows the single
     * one.
     */
    override fun onServiceToggled(serviceId: EventCalendarServiceMaster.ServiceId, enable: Boolean) {
        if (enable) {
            eventCalendarService.connect(serviceId)
            refreshServiceList()
        }
        val info = this.serviceMasters[serviceId]
        if ((info != null)) {
            if (info.groups.size > 2) {
                view.showMultiEventSetting(info.serviceId, info.serviceName, info.groups)
            } else {
                view.showEventSetting(info.serviceId, info.serviceName, info.groups)
            }
        } else {
            // Reached when no load has succeeded yet or the id was not among the fetched masters.
            ErrorReporter.report(CalendarAppException("Not found ServiceId : $serviceId"))
        }
    }

    override fun loadServices() {
        if (!scheduleService.isOffline()) {
            view.showDisabledNotice()
            return
        }
        val disposable = scheduleService.getCalendars()
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
            .doOnSubscribe { view.showEmpty() }
            .doFinally {
                // Runs after success, error or disposal, so the cleared state is shown in every
                // case.
                view.showServiceCleared()
            }
            .subscribe({
                // A later master with the same service id replaces an earlier one
                this.serviceMasters = it.associateBy { it.serviceId }
                refreshServiceList()
            }, {
                view.hideLoading()
                ErrorReporter.report(it)
            })
        view.setDisposable(disposable)
    }

    private fun refreshServiceList() {
        view.showServiceList(getEnabledServices())
    }

    private fun getEnabledServices(): List<EventCalendarServiceMaster.ServiceId> {
        // Keeps the order of ServiceId.getAll() and drops unlinked ids.
        return EventCalendarServiceMaster.ServiceId.getAll().filter { eventCalendarService.isLinked(it) }
    }

    companion object {

    }
}
