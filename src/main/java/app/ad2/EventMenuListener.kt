/*
 * Callbacks for the items of an event menu, each given a CalendarView2 ViewMode; share, copy and
 * move also receive a string value.
 */
package app.ad2

import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.ViewMode

interface EventMenuListener {
    fun onEdit(option: ViewMode)
    fun onShare(option: ViewMode, value: String)
    fun onCopy(option: ViewMode, value: String)
    fun onMove(option: ViewMode, value: String)
    fun onDelete(option: ViewMode)
    fun onComplete(option: ViewMode)
    fun onMarkDone(option: ViewMode)
}
