/*
 * Declares the events a calendar screen reports to its host: date taps and long presses, month
 * changes, taps on schedule, ad, recommendation, fortune and weather cells, ad and recommendation
 * impressions, and drag-and-drop over grid cells. Every member is abstract, so an implementer must
 * supply all of them. Drag events name the grid, the cell position and the date, and a drop also
 * carries the dragged list item.
 */
package app.calendar.listener

import ad.creative.AdCreative
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.calendar.model.YearMonthDay
import app.recommend.RecommendApp
import app.theme.Fortune
import weather4.WeatherReport

interface CalendarActionCallbacks {

    fun onDateLongPressed(date: YearMonthDay)

    fun clickRecommendAppHideButton(recommendId: String)

    fun clickFortuneCell(fortune: Fortune)

    fun onDragLeaveCell(
        grid: CalendarView.CalendarGrid,
        position: CalendarView.CalendarGrid.DatePosition,
        date: YearMonthDay
    )

    /**
     * Receives the date first shown and the date first selected as two separate values.
     */
    fun onViewCreated(
        initDisplayDate: YearMonthDay,
        initSelectedDate: YearMonthDay
    )

    fun onMonthSelected(month: YearMonthDay)

    fun onEmptySelection(
        grid: CalendarView.CalendarGrid,
        monthFirstDay: YearMonthDay
    )

    fun clickScheduleCell(schedule: Schedule)

    /**
     * Both arguments are nullable, so a handler must cope with a missing id or a missing date.
     */
    fun viewRecommendApp(
        recommendId: String?,
        selectedDate: YearMonthDay?
    )

    fun onDragOutOfGrid(grid: CalendarView.CalendarGrid)

    fun onWeatherClicked(weatherReport: WeatherReport)

    /**
     * Grid events name the month by its first day, not by the tapped or shown date.
     */
    fun onGridStarted(
        grid: CalendarView.CalendarGrid,
        monthFirstDay: YearMonthDay
    )

    fun onGridLaidOut(
        grid: CalendarView.CalendarGrid,
        monthFirstDay: YearMonthDay
    )

    fun clickRecommendApp(recommendApp: RecommendApp)

    fun clickAd(ad: AdCreative)

    fun onDragEnterCell(
        grid: CalendarView.CalendarGrid,
        position: CalendarView.CalendarGrid.DatePosition,
        date: YearMonthDay
    )

    /**
     * The ad is never null here, but the selected date may be.
     */
    fun viewAd(
        ad: AdCreative,
        selectedDate: YearMonthDay?
    )

    fun onDateTapped(date: YearMonthDay)

    fun longClickScheduleCell(schedule: Schedule)

    /**
     * Gets only the grid, with no cell or date, unlike enter, leave and drop.
     */
    fun onDragEnd(grid: CalendarView.CalendarGrid)

    fun onDestroyView()

    fun onDropOnCell(
        grid: CalendarView.CalendarGrid,
        position: CalendarView.CalendarGrid.DatePosition,
        date: YearMonthDay,
        item: CalendarView2.ListItem
    )

    fun clickAdImark(ad: AdCreative)
}
