/*
 * Writes each loaded item list, null included, into a shared holder, replacing the previous value
 * for everyone holding that reference.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CellData
import kotlin.jvm.internal.Ref

internal class LoadedItemsCapture(private val result: Ref.ObjectRef<List<CellData>?>) : (List<CellData>?) -> Unit {
    override fun invoke(items: List<CellData>?) {
        result.element = items
    }
}
