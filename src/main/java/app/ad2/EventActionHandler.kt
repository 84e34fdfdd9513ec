/*
 * Lists the actions for working with one calendar event: opening the repeat, date, menu, detail
 * and editor views, and saving, updating or deleting the event, most of them scoped by a
 * CalendarView2 ViewMode.
 */
package app.ad2

import java.util.Calendar
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.ViewMode

interface EventActionHandler {
    fun showRepeat(option: ViewMode)
    fun showDatePicker()
    fun showMenu(option: ViewMode)
    fun showEventDetail(option: ViewMode, value: String)
    fun showEditor(option: ViewMode)
    fun onDateSelected(day: Calendar)
    fun updateEvent(option: ViewMode, value: String, repeat: String)
    fun dismissDialog()
    fun saveEvent(option: ViewMode, value: String, repeat: String)
    fun deleteEvent(option: ViewMode)
    fun onClose()
}
