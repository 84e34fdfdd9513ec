package calendar.monthly.adapter

import androidx.recyclerview.widget.DiffUtil
import app.calendar.listener.CalendarView.CellData

/**
 * Schedule rows are the same item when they hold the same schedule id; other rows when they are
 * equal. Rows have the same contents only when they are equal.
 */
internal class DiffCallback(
    private val oldList: List<CellData>,
    private val newList: List<CellData>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return if (old is CellData.Schedule && new is CellData.Schedule) {
            old.event.id == new.event.id
        } else {
            old == new
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
