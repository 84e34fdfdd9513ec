package app.search.history

import androidx.recyclerview.widget.DiffUtil

/**
 * A word row is the same item when it holds the same word; the "delete all" row is always the same.
 */
class SearchHistoryDiffCallback(
    private val oldList: List<SearchHistoryRecycleViewData>,
    private val newList: List<SearchHistoryRecycleViewData>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return when (old) {
            is SearchHistoryRecycleViewData.HistoryCell ->
                new is SearchHistoryRecycleViewData.HistoryCell && old.history.word == new.history.word
            is SearchHistoryRecycleViewData.ClearAll -> new is SearchHistoryRecycleViewData.ClearAll
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
