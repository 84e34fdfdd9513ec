/*
 * Defines what a calendar display must render: single days, a date range with a selected day, a
 * month driven by a diary list presenter, weather details, and schedules or diary invitations,
 * replies and cancellations for a target day, plus a teardown hook.
 */
package app.calendar.list

import app.calendar.model.YearMonthDay
import app.diary.Diary
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import weather4.WeatherReport
import java.util.Calendar

interface CalendarView {

  fun showEvent(date: YearMonthDay)

  fun showDetail(weatherReport: WeatherReport)

  fun showTimeRange(
    startDate: YearMonthDay,
    endDate: YearMonthDay,
    selectedDate: YearMonthDay
  )

  fun showDate(calendar: Calendar)

  fun showMonth(
    DiaryListPresenter: CalendarListView.DiaryListPresenter,
    calendar: Calendar
  )

  fun showSelection(date: YearMonthDay)

  fun showSchedule(schedule: Schedule, targetDay: YearMonthDay)

  fun showInvitation(diary: Diary, targetDay: YearMonthDay)

  fun showReply(diary: Diary, targetDay: YearMonthDay)

  fun showCancellation(diary: Diary, targetDay: YearMonthDay)

  fun onDestroyView()
}
