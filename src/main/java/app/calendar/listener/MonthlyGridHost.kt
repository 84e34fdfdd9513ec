package app.calendar.listener

import app.calendar.views.MonthlyFragment.CalendarEvent
import io.reactivex.Observable
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

/**
 * The parent of the month pages: each page grid (app.calendar.views.MonthlyFragment) reads its
 * presenter and event streams from here and registers itself as the current grid.
 */
interface MonthlyGridHost {
    val presenter: CalendarActionCallbacks

    fun getGrid(): CalendarView.CalendarGrid?

    fun setListener(grid: CalendarView.CalendarGrid?)

    fun getParentViewSelectionObservable(): Observable<CalendarView2.DragEvent2>

    fun getPageSubject(): Observable<CalendarEvent>
}
