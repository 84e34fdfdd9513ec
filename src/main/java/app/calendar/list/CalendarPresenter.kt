/*
 * Drives the day cells of the calendar list and reacts to the parent list view's refresh,
 * selection and scroll streams. The init block subscribes to those streams only when parentView is
 * non-null, hands each disposable to the view, and keeps selectedDate in step with the parent. For
 * each bound cell, showMonth works out the weekday style and the holiday and label text, starts an
 * asynchronous weather load, and reads schedules and the diary with blocking calls on the calling
 * thread. The remaining overrides turn cell clicks and dialog actions into view calls and log
 * events.
 */
package app.calendar.list

import io.reactivex.disposables.Disposable

import app.calendar.api.DateFormatter
import app.calendar.api.DateLabelFormatter
import app.calendar.api.DiaryRepository
import app.calendar.api.FolderRepository
import app.calendar.api.TimeProvider
import app.calendar.list.CalendarListView.DiaryListPresenter
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.diary.Diary
import app.log2.ErrorReporter
import scheduler.SchedulerProvider
import app.time.TimeConverter
import app.util.DateUtil
import io.reactivex.Maybe
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import schedule.service.ScheduleRepository
import schedule.service.WeatherAreaContract
import weather.client.WeatherClient
import weather.client.WeatherListener
import weather4.WeatherReport
import java.util.Calendar

class CalendarPresenter(
    private val view: CalendarListView,
    private val logSender: CalendarErrorListener,
    private val deviceTimeRepository: TimeProvider,
    private val scheduleService: ScheduleRepository,
    private val holidayRepository: DateLabelFormatter,
    private val diaryRepository: DiaryRepository,
    private val sixLabelRepository: DateFormatter,
    private val calendarSettingsRepository: FolderRepository,
    private val weatherService: WeatherAreaContract,
    private val deepLinkManager: WeatherClient,
    private val scheduleProvider: SchedulerProvider
) : CalendarView {
    /**
     * Starts from getTimeZoneInfo and is replaced with the parent's selected date at the end of
     * init when a parent view exists. Refreshes compare against it.
     */
    private var selectedDate = deviceTimeRepository.getTimeZoneInfo()

    init {
        view.parentView?.let { calendarListView ->
            calendarListView.observeRefreshCalendar().subscribe({
                // clear() empties the fields, and the time zone is set before the millis so that
                // year, month and day are computed in the device's zone.
                val todayCalendar = Calendar.getInstance().apply {
                    clear()
                    timeZone = deviceTimeRepository.getTimeZone()
                    timeInMillis = deviceTimeRepository.getCurrentTime().millis
                }
                val today = YearMonthDay.fromCalendar(todayCalendar)
                view.updateToday(today)
                view.updateTheme()
                // Reselects only when the parent's date differs, which avoids a redundant
                // selectDate call on every refresh.
                if (selectedDate != calendarListView.getSelectedDate()) {
                    updateSelectedDate(calendarListView.getSelectedDate())
                }
            }, { logSender.onError(it) }).let { view.setDisposable(it) }

            calendarListView.observeSelectedDate().subscribe({
                updateSelectedDate(it)
            }, { logSender.onWarning(it) }).let { view.setDisposable(it) }

            calendarListView.observeSecondDate().subscribe({
                view.scrollToDate(it)
            }, { logSender.onFailure(it) }).let { view.setDisposable(it) }

            // Runs after the three subscriptions are set up, so selectedDate matches the parent's
            // current selection from the start.
            selectedDate = calendarListView.getSelectedDate()
        }
    }

    fun updateSelectedDate(newDate: YearMonthDay) {
        view.selectDate(newDate)
        selectedDate = newDate
    }

    private fun loadSchedules(time: Unixtime): List<Schedule> {
        // blockingGet waits on the calling thread for the query scheduled on io. A null result
        // becomes an empty list, and any exception is logged with onFatal and also yields an empty
        // list.
        return try {
            scheduleService
                .getEventsOnDate(time, true)
                .subscribeOn(scheduleProvider.io())
                .blockingGet() ?: emptyList()
        } catch (e: Exception) {
            logSender.onFatal(e)
            emptyList()
        }
    }

    private fun loadDiary(time: Unixtime): Diary? {
        // A missing diary and a failed lookup both give null; only failures are logged, with
        // onTimeout.
        return try {
            diaryRepository
                .getDiary(time)
                .subscribeOn(scheduleProvider.io())
                .blockingGet()
        } catch (e: Exception) {
            logSender.onTimeout(e)
            null
        }
    }

    private fun getHolidayName(time: Unixtime): String? {
        // A holiday name is produced only when getFolderState().isShow is true. getSixLabel
        // applies the same gate using getFolderSortOrder().
        if (!calendarSettingsRepository.getFolderState().isShow) return null
        return holidayRepository.formatDate(time)
    }

    private fun getSixLabel(time: Unixtime): String? {
        if (!calendarSettingsRepository.getFolderSortOrder().isShow) return null
        return sixLabelRepository.formatDate(time)
    }

    /**
     * Weather is fetched only when the search condition is active and the date is in range.
     * Otherwise Maybe.empty() is returned.
     */
    private fun loadWeather(date: YearMonthDay): Maybe<WeatherReport> {
        return if (weatherService.getSearchCondition().hasValidArea && isWithinWeatherRange(date)) {
            weatherService.getWeather(date)
        } else {
            Maybe.empty()
        }
    }

    private fun isWithinWeatherRange(date: YearMonthDay): Boolean {
        val today = deviceTimeRepository.getCurrentTime().toYearMonthDay()
        val lastDayOfWeather = deviceTimeRepository.getFutureTime(month = 6).toYearMonthDay()

        // A date passes only when both difference results are zero or negative, with today as the
        // lower bound and the result of getFutureTime(month = 6) as the upper bound.
        return today.difference(date) <= 0 && date.difference(lastDayOfWeather) <= 0
    }

    override fun showEvent(date: YearMonthDay) {
        view.parentView?.let { calendarListView ->
            calendarListView.setDisplayDate(date)
        }
    }

    override fun showDetail(weatherReport: WeatherReport) {
        // If the request fails, the report is shown in the parent's weather web view instead.
        deepLinkManager.requestWeather(weatherReport.url, object : WeatherListener {
            override fun onSuccess() {
                logSender.onClose()
            }

            override fun onError(exception: Exception) {
                view.parentView?.showWeatherWeb(weatherReport)
                logSender.onStop()
            }
        })
    }

    override fun showTimeRange(
        initDisplayDate: YearMonthDay,
        selectedDate: YearMonthDay,
        today: YearMonthDay
    ) {
        // When the initial display date falls in the selected date's year and month, the selected
        // date itself is shown. For example, both in month 3 of the same year gives selectedDate,
        // while month 3 against month 4 gives initDisplayDate.
        val date = if ((initDisplayDate.year == selectedDate.year) && (initDisplayDate.month == selectedDate.month)) {
            selectedDate
        } else {
            initDisplayDate
        }
        view.setUpCalendar(date, selectedDate, today)
        view.updateTheme()
    }

    override fun showDate(date: Calendar) {
        val year = date.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January (0) is reported as 1.
        val month = date.get(Calendar.MONTH) + 1
        view.parentView?.onScrolled(year, month)
    }

    override fun showMonth(cellView: DiaryListPresenter, date: Calendar) {
        val time = Unixtime.fromMillis(date.timeInMillis)
        val day = date.get(Calendar.DAY_OF_MONTH)
        // Only the first day of a month reports its year and one-based month, so the scroll range
        // changes once per month boundary.
        if (day == 1) {
            cellView.onScrollRangeChanged(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1)
        }

        val labelTypeDay = date.get(Calendar.DAY_OF_WEEK)
        val labelDay = DateUtil.getWeekdayChar(labelTypeDay)
        val holidayName = getHolidayName(time)

        val isEnabledDay = calendarSettingsRepository.getFolderSelection().containsDayOfWeekNumber(labelTypeDay)
        // The first matching branch wins. A non-empty holiday name gives HOLIDAY on any weekday. A
        // weekday missing from getFolderSelection gives NORMAL. An enabled Saturday gives
        // SATURDAY, and every other enabled weekday reaches the else branch.
        val dayType = when {
            holidayName?.isNotEmpty() == true -> DiaryListPresenter.DayType.HOLIDAY
            !isEnabledDay -> DiaryListPresenter.DayType.NORMAL
            labelTypeDay == Calendar.SATURDAY -> DiaryListPresenter.DayType.SATURDAY
            else -> DiaryListPresenter.DayType.HOLIDAY
        }

        cellView.onDayStyleChanged(day, labelDay, dayType)

        // The label is passed only when getSixLabel returns non-null, together with the same
        // dayType used for the day number.
        getSixLabel(time)?.let { cellView.onTagSelected(it, dayType) }

        if (holidayName?.isNotEmpty() == true && !"".contains(holidayName)) {
            cellView.onMessageShown(holidayName)
        }

        // Weather loads on the io scheduler and is delivered on the ui scheduler, and the
        // disposable is handed to the cell. An empty Maybe calls neither callback.
        val weatherDisposable: Disposable =
            loadWeather(time.toYearMonthDay())
                .subscribeOn(scheduleProvider.io())
                .observeOn(scheduleProvider.ui())
                .subscribe({
                    cellView.onItemClicked(it)
                }, {
                    ErrorReporter.report(it)
                })
        cellView.setDisposable(weatherDisposable)

        val schedules: List<Schedule> = loadSchedules(time)
        if (schedules.isNotEmpty()) {
            val events = arrayListOf<Schedule>()
            val diaries = arrayListOf<Schedule>()

            // Schedules with isEvent set go to the first list, which is destructured below as
            // cards; all others go to diaries. With no schedules, onRefresh is called and both
            // lists are empty, so neither callback below fires.
            schedules.forEach { if (it.isEvent) events.add(it) else diaries.add(it) }
            Pair(events, diaries)
        } else {
            cellView.onRefresh()
            Pair(emptyList<Schedule>(), emptyList<Schedule>())
        }.also { (cards, diaries) ->
            if (diaries.isNotEmpty()) {
                cellView.onDiariesLoaded(diaries, time)
            }
            if (cards.isNotEmpty()) {
                cellView.onDiariesUpdated(cards, time)
            }
        }

        // The diary is looked up with TimeConverter.toMillis(date), not with the time used above.
        val diary = loadDiary(Unixtime.fromMillis(TimeConverter.toMillis(date)))
        // A null diary, whether absent or from a logged failure, leaves the cell without any diary
        // call.
        if (diary != null) {
            cellView.onDiaryDeleted(diary)
        }
    }

    override fun showSelection(date: YearMonthDay) {
        val calendarListView = view.parentView
        // Does nothing without a parent view or while hasFilterFolders is true. showSchedule uses
        // the same guard.
        if (calendarListView == null || calendarListView.hasFilterFolders()) return

        calendarListView.setDisplayDate(date)
        calendarListView.openEventEditor(date.toUnixtime())
    }

    override fun showSchedule(event: Schedule, date: YearMonthDay) {
        val calendarListView = view.parentView
        if (calendarListView == null || calendarListView.hasFilterFolders()) return

        calendarListView.setDisplayDate(date)
        calendarListView.onEventSelected(event)
    }

    override fun showInvitation(diary: Diary, date: YearMonthDay) {
        view.showDiaryDialog(diary, date)
        logSender.onStart()
    }

    override fun showReply(diary: Diary, date: YearMonthDay) {
        view.showDiaryEditDialog(diary, date)
        logSender.onPause()
    }

    override fun showCancellation(diary: Diary, date: YearMonthDay) {
        // Both outcomes close the dialog and open the weather view. On success the given date is
        // also refreshed; on failure the error is logged with onCancel and a toast is shown.
        logSender.onResume()

        val diaryDisposable: Disposable =
            diaryRepository
                .saveDiary(diary)
                .subscribeOn(scheduleProvider.io())
                .observeOn(scheduleProvider.ui())
                .subscribe({
                    view.closeDialog()
                    view.openWeatherView()
                    view.refreshDate(date)
                }, {
                    logSender.onCancel(it)
                    view.closeDialog()
                    view.openWeatherView();
                    view.showErrorToast()
                })
        view.setDisposable(diaryDisposable)

    }

    override fun onDestroyView() {
        // Hides the view only while it is still attached to the UI.
        if (view.isAttachedToUi()) {
            view.hideView()
        }
    }
}
