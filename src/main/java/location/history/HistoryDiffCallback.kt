/*
 * Compares two snapshots of location-history rows for DiffUtil. isSameAs decides whether an old
 * row and a new row are the same entry, and equals decides whether a matching pair needs no
 * rebind.
 */
package location.history

import androidx.recyclerview.widget.DiffUtil

class HistoryDiffCallback(
    private val oldList: List<LocationHistoryRecycleViewData>,
    private val newList: List<LocationHistoryRecycleViewData>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].isSameAs(newList[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
