/*
 * Shows a history list of entry rows followed by a footer. Subclasses handle taps and empty-list
 * changes through the abstract callbacks. Items flow in through submitList, which either resets
 * the list or diffs it against the current one. removeItem and clear are built on submitList.
 */
package app.schedule.history

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

abstract class ScheduleHistoryAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced only inside submitList. Every position lookup reads this list.
     */
    private var items: List<HistoryItem> = emptyList()

    abstract fun onEndClicked()
    abstract fun onItemClicked(data: EventHistory)
    abstract fun onItemMenuClicked(data: EventHistory)
    abstract fun onDataChanged()

    /**
     * When the last entry goes, only the footer would remain, so the list is emptied. For example,
     * [A, End] minus A gives [End] with zero entries, so it becomes empty. Data not found leaves
     * everything unchanged.
     */
    fun removeItem(data: EventHistory) {
        val list = items.toMutableList()
        val index = list.indexOfFirst { it is HistoryItem.HistoryEntry && it.history == data }
        if (index == -1) {
            return
        }
        list.removeAt(index)
        val historyCount = list.count { it is HistoryItem.HistoryEntry }
        if (historyCount == 0) {
            submitList(emptyList())
        } else {
            submitList(list)
        }
    }

    fun clear() {
        submitList(emptyList<HistoryItem>())
    }

    /**
     * An empty list skips diffing, does a full refresh and calls onDataChanged. A non-empty list
     * dispatches fine-grained updates and doesn't call onDataChanged.
     */
    fun submitList(newList: List<HistoryItem>) {
        if (newList.isEmpty()) {
            items = newList
            notifyDataSetChanged()
            onDataChanged()
            return
        }
        // The diff must be computed before items is replaced, because the callback reads the old
        // list.
        val result = DiffUtil.calculateDiff(HistoryDiffCallback(items, newList))
        items = newList
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * These type numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is HistoryItem.HistoryEntry -> 1
            is HistoryItem.EndItem -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryViewHolder) {
            // The cast holds because view type 1 is given only to HistoryEntry items.
            val item = items[position] as HistoryItem.HistoryEntry
            holder.apply {
                bind(item.displayData)
                setOnItemClickListener {
                    onItemClicked(item.history)
                }
                setOnDeleteClickListener {
                    onItemMenuClicked(item.history)
                }
            }
        } else if (holder is EndViewHolder) {
            holder.apply {
                setOnClickListener {
                    onEndClicked()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                HistoryViewHolder.Factory.create(context, parent)
            }
            2 -> {
                EndViewHolder.Factory.create(context, parent)
            }
            else -> {
                // Reached only if a view type other than the two above is returned.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

}
