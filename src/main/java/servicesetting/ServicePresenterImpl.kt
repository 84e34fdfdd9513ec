/*
 * A group-screen presenter with the same permission-denied handling as ServicePresenterImp, but it
 * reports the event calendar group screen name when settings are opened.
 */
package servicesetting

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater
import schedule.service.ScheduleRepository

class ServicePresenterImpl(
    private val view: ServiceSettingView,
    private val logRepository: WidgetUpdater,
    private val scheduleService: ScheduleRepository
) : EventCalendarGroupPresenter {

    /**
     * Shows the disabled notice unless isOffline() is true.
     */
    override fun onPermissionDenied() {
        if (!scheduleService.isOffline()) {
            view.showDisabledNotice()
            return
        }
        logRepository.refreshWidget()
    }

    override fun openServiceSettings() {
        logRepository.setWidgetData(ScreenName.SETTING_EVENT_CALENDAR_V2_GROUP)
    }
}
