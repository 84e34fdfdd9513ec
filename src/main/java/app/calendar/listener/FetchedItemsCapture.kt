package app.calendar.listener

import app.calendar.listener.CalendarView.CellData
import kotlin.jvm.internal.Ref

internal class FetchedItemsCapture(private val result: Ref.ObjectRef<List<CellData>?>) : (List<CellData>?) -> Unit {
    override fun invoke(p1: List<CellData>?) {
        // Last call wins; a null result clears what was stored earlier.
        result.element = p1
    }
}
