/*
 * Compares two schedule item lists for DiffUtil: isSameItem decides whether two positions hold the
 * same item, and equality decides whether its contents changed, so a changed item is rebound in
 * place rather than removed and reinserted.
 */
package app.search2

import androidx.recyclerview.widget.DiffUtil

class ScheduleDiffCallback(
    private val oldList: List<SearchScheduleItem>,
    private val newList: List<SearchScheduleItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].isSameItem(newList[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
