package app.schedule.detail2

import app.analytics.ScreenName
import app.calendar.api.ColorFilterState
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.recurrence2.RecurrenceFormatter
import app.schedule.log.ScheduleDetailBaseView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.EventDetailPresenter
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository as ScheduleService
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper

/**
 * Presenter of the basic detail screen (ScheduleDetailAdFragment): a schedule of the app's own
 * calendars or of the device's, with no genre layout. The shared detail presenter runs the
 * toolbar, edit, share and delete actions; this one fills the title, time, place, repeat, memo and
 * reminder rows.
 */
class BasicDetailPresenter(
    private val view: BasicDetailView,
    logger: ScheduleDetailBaseView,
    private val logRepository: WidgetUpdater,
    transitionFrom: ScheduleDetailActivity.TransitionSource,
    private val dateUtilWrapper: DateUtilWrapper,
    shareManagerWrapper: ShareManagerWrapper,
    scheduleService: ScheduleService,
    settingsService: FolderSelectContract,
    private val event: Schedule,
    deviceTimeRepository: TimeProvider,
    internalScheduleRepository: app.calendar.api.ScheduleRepository,
    notificationRepository: ColorFilterState
) : EventDetailPresenter<BasicDetailView, ScheduleDetailBaseView>(
    view,
    logger,
    logRepository,
    transitionFrom,
    dateUtilWrapper,
    shareManagerWrapper,
    scheduleService,
    settingsService,
    event,
    deviceTimeRepository,
    internalScheduleRepository,
    notificationRepository
) {

    override fun hideLoading() {
        logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL)
    }

    /**
     * Fills every row on each call: title, time, place, repeat, memo and reminders.
     */
    override fun hideDetailContent() {
        view.showTitle(event.summary.value)
        view.showDate(formatTime(event.time))

        val location = event.location
        if (location != null && location.name.isNotEmpty()) {
            view.showLocale(location.name)
        } else {
            view.hideLocale()
        }

        val recurrence = event.recurrence
        if (recurrence != null) {
            view.showRecurrence(
                RecurrenceFormatter.formatRecurrence(recurrence, event.time.startTime, event.time.startTimeZone)
            )
        } else {
            view.hideRecurrence()
        }

        if (event.comment?.value.isNullOrEmpty()) {
            view.hideMemo()
        } else {
            view.showMemo()
        }

        if (event.reminds.isEmpty()) {
            view.showAlarmNotSet()
        } else {
            view.showAlarm(event.reminds, event.time.isAllDay)
        }
    }

    /**
     * The place row opens the map page when the place has a position; a place with only a name
     * opens nothing.
     */
    fun onLocationClicked() {
        val location = event.location ?: return
        val coordinate = location.coordinate ?: return
        view.openMap(coordinate, location.gid)
    }

    /**
     * All-day on one day shows the date only, and all-day across days a date range. Timed on one
     * day shows a time range, otherwise a date-time range.
     */
    private fun formatTime(time: Schedule.Time): String {
        val start = time.startTime.millis
        val end = time.endTime.millis
        val sameDay = dateUtilWrapper.compareDays(start, end) == 0
        return if (time.isAllDay) {
            if (sameDay) dateUtilWrapper.formatDate(start) else dateUtilWrapper.formatDateRange(start, end)
        } else {
            if (sameDay) dateUtilWrapper.formatTimeRange(start, end) else dateUtilWrapper.formatDateTimeRange(start, end)
        }
    }
}
