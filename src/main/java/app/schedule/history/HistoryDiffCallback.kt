/*
 * Compares two history lists for DiffUtil, matching rows by equality and checking their shown
 * content through isSameContent.
 */
package app.schedule.history

import androidx.recyclerview.widget.DiffUtil

internal class HistoryDiffCallback(
    private val oldItems: List<HistoryItem>,
    private val newItems: List<HistoryItem>
) : DiffUtil.Callback() {
    /**
     * HistoryEntry doesn't override equals, so an entry matches only the same instance in both
     * lists. EndItem is a singleton, so it always matches itself.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old.isSameContent(new)
    }

    override fun getNewListSize(): Int = newItems.size

    override fun getOldListSize(): Int = oldItems.size
}
