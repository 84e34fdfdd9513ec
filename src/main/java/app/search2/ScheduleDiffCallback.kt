package app.search2

import androidx.recyclerview.widget.h_2

/**
 * Rows are the same item when isSameItem holds, and they have the same contents only when equals
 * holds.
 */
class ScheduleDiffCallback(
    private val oldList: List<SearchScheduleItem>,
    private val newList: List<SearchScheduleItem>
) : h_2.b_2() {

    override fun e() = oldList.size

    override fun d() = newList.size

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].isSameItem(newList[newItemPosition])
    }

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
