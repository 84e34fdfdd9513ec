/*
 * Writes each selected item list, null included, into a shared holder, replacing the previous
 * value for all holders.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CellData
import kotlin.jvm.internal.Ref

internal class SelectedItemsCapture(private val result: Ref.ObjectRef<List<CellData>?>) : (List<CellData>?) -> Unit {
    override fun invoke(items: List<CellData>?) {
        result.element = items
    }
}
