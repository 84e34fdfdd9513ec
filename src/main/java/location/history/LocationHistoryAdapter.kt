/*
 * Shows the history rows in a RecyclerView and turns taps on them into Rx events. The host passes
 * mapped rows to submitList, and DiffUtil compares them with the current rows to animate the
 * changes. Each row's sealed subtype sets its view type, and the view type picks the view holder.
 * Binding attaches listeners that push the row's LocationHistory, or Unit for the footer, into one
 * of three PublishSubjects exposed by the getters.
 */
package location.history

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import app.location.LocationHistory

class LocationHistoryAdapter(private val context: Context, dataList: List<LocationHistoryRecycleViewData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HISTORY = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    private var items: List<LocationHistoryRecycleViewData> = dataList

    /**
     * A PublishSubject is hot, so a tap emitted before anyone subscribes is lost.
     */
    private val deleteClicks: PublishSubject<LocationHistory> = PublishSubject.create()
    fun getDeleteClicks(): PublishSubject<LocationHistory> = deleteClicks

    private val cellClicks: PublishSubject<LocationHistory> = PublishSubject.create()
    fun getCellClicks(): PublishSubject<LocationHistory> = cellClicks

    private val clearClicks: PublishSubject<Unit> = PublishSubject.create()
    fun getClearClicks(): PublishSubject<Unit> = clearClicks

    fun submitList(newList: List<LocationHistoryRecycleViewData>) {
        // The diff must be computed against the old rows before items is replaced, and dispatched
        // after. Then the adapter already reports the new count when RecyclerView applies the
        // updates.
        val diffResult = DiffUtil.calculateDiff(HistoryDiffCallback(items, newList))
        items = newList

        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The sealed class makes this when exhaustive, so a new row subtype fails to compile here
        // until it gets a view type.
        return when (items[position]) {
            is LocationHistoryRecycleViewData.LocationHistoryCell -> VIEW_TYPE_HISTORY
            is LocationHistoryRecycleViewData.FooterItem -> VIEW_TYPE_FOOTER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HistoryItemViewHolder -> {
                val item = items[position] as LocationHistoryRecycleViewData.LocationHistoryCell
                holder.bindData(item)
                holder.setItemClickListener { deleteClicks.onNext(item.history) }
                holder.setIconClickListener { cellClicks.onNext(item.history) }
            }
            is ActionViewHolder -> {
                holder.setOnClickListener { clearClicks.onNext(Unit) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HISTORY -> HistoryItemViewHolder.create(context, parent)
            VIEW_TYPE_FOOTER -> ActionViewHolder.create(context, parent)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
