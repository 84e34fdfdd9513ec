package app.calendar.listener

import ad.creative.AdCreative
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarList
import app.calendar.model.YearMonthDay
import app.recommend.RecommendApp
import settings.SettingItem
import app.theme.Fortune

/**
 * Every method is abstract, so each implementer must handle all actions, including ones it does
 * not use.
 */
interface CalendarActionCallbacks {

    fun onEventHold(dateTime: YearMonthDay)

    fun onMessage(message: String)

    fun onEventLongClicked(fortuneType: Fortune)

    /**
     * Move, resize and drop carry both the grid and a DatePosition within it as well as the date.
     */
    fun onEventMoved(
        gridType: CalendarView.CalendarGrid,
        datePosition: CalendarView.CalendarGrid.DatePosition,
        dateTime: YearMonthDay
    )

    fun onEventSwapped(
        sourceDateTime: YearMonthDay,
        targetDateTime: YearMonthDay
    )

    fun onEventClicked(dateTime: YearMonthDay)

    fun onEventDeselected(
        gridType: CalendarView.CalendarGrid,
        dateTime: YearMonthDay
    )

    fun onScheduleSelected(schedule: Schedule)

    fun onEventNamed(
        newName: String,
        dateTime: YearMonthDay
    )

    fun onSectionSelected(gridType: CalendarView.CalendarGrid)

    fun onSettingChanged(setting: SettingItem)

    fun onEventSelected(
        gridType: CalendarView.CalendarGrid,
        dateTime: YearMonthDay
    )

    fun onEventFocused(
        gridType: CalendarView.CalendarGrid,
        dateTime: YearMonthDay
    )

    fun onAdShown(recommendApp: RecommendApp)

    fun onDateClicked(date: AdCreative)

    fun onEventResized(
        gridType: CalendarView.CalendarGrid,
        datePosition: CalendarView.CalendarGrid.DatePosition,
        dateTime: YearMonthDay
    )

    fun onDateEvent(
        date: AdCreative,
        dateTime: YearMonthDay
    )

    fun onEventTapped(dateTime: YearMonthDay)

    fun onScheduleOpened(schedule: Schedule)

    fun onSectionClicked(gridType: CalendarView.CalendarGrid)

    fun onDestroyView()

    /**
     * Only drop also receives the dragged list item. The other gesture callbacks get just the
     * grid, position or date.
     */
    fun onEventDropped(
        gridType: CalendarView.CalendarGrid,
        datePosition: CalendarView.CalendarGrid.DatePosition,
        dateTime: YearMonthDay,
        dragItem: CalendarList.ListItem
    )

    fun onDateLongClicked(dateTime: AdCreative)
}
