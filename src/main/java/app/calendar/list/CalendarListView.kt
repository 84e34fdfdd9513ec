/*
 * Defines the contract between the calendar-list presenter and its UI. CalendarListView holds the
 * commands the fragment carries out, DiaryListPresenter is a nested presenter interface with its
 * own DayType, and ParentView lists what the hosting screen must supply. The fragment implements
 * CalendarListView and reaches ParentView only through the parentView property. CalendarListView
 * and DiaryListPresenter both extend DisposableReceiver, which is how subscriptions are handed to
 * the fragment.
 */
package app.calendar.list

import io.reactivex.subjects.PublishSubject

import app.diary.Diary
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import weather4.WeatherReport

interface CalendarListView : DisposableReceiver<CalendarView> {

    interface DiaryListPresenter : DisposableReceiver<CalendarView> {

        enum class DayType {
            NORMAL,
            SATURDAY,
            HOLIDAY,
        }

        fun onRefresh()

        fun onScrollRangeChanged(firstDay: Int, lastDay: Int)

        fun onDiariesLoaded(diaries: List<Schedule>, today: Unixtime)

        fun onDiariesUpdated(diaries: List<Schedule>, today: Unixtime)

        fun onMessageShown(message: String)

        fun onItemClicked(category: WeatherReport)

        fun onDiaryDeleted(diary: Diary)

        fun onTagSelected(name: String, dayType: DayType)

        fun onDayStyleChanged(day: Int, name: String, dayType: DayType)

    }

    /**
     * The screen that hosts the list tab (CalendarActivity).
     */
    interface ParentView {
        fun hasFilterFolders(): Boolean

        fun getSelectedDate(): YearMonthDay

        fun showWeatherWeb(weatherReport: WeatherReport)

        fun onEventSelected(event: Schedule)

        fun openEventEditor(date: Unixtime)

        /**
         * This is a PublishSubject, so a subscriber only receives feedback emitted after it
         * subscribes.
         */
        fun observeRefreshCalendar(): PublishSubject<CalendarView2.Feedback>

        fun setDisplayDate(date: YearMonthDay)

        fun observeSelectedDate(): PublishSubject<YearMonthDay>

        fun observeSecondDate(): PublishSubject<YearMonthDay>

        fun onScrolled(currentYear: Int, currentMonth: Int)
    }

    fun setUpCalendar(initDisplayDate: YearMonthDay, selectedDate: YearMonthDay, today: YearMonthDay)

    fun updateToday(today: YearMonthDay)

    fun refreshDate(date: YearMonthDay)

    fun showDiaryEditDialog(diary: Diary, date: YearMonthDay)

    fun showDiaryDialog(diary: Diary, date: YearMonthDay)

    fun selectDate(selectedDate: YearMonthDay)

    fun scrollToDate(date: YearMonthDay)

    fun updateTheme()

    fun closeDialog()

    fun hideView()

    fun showErrorToast()

    fun openWeatherView()

    /**
     * The fragment answers with isAdded, so callers can skip UI work once it is detached.
     */
    fun isAttachedToUi(): Boolean

    /**
     * Null when the host does not implement ParentView, so callers must handle that case.
     */
    val parentView: ParentView?
}
