/*
 * Shows search results as a list of date headers, event rows and footers, with one view holder
 * type for each item kind, and exposes taps on rows as Rx streams. setItems replaces the list and
 * lets DiffUtil work out which rows changed. onBindViewHolder casts the item at a position to the
 * kind its holder expects, so item kind, view type and holder type must stay in step. Event taps
 * emit the tapped schedule on eventClicks, and footer link taps emit Unit on moreClicks.
 */
package app.search2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

class ScheduleSearchAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemList: List<SearchScheduleItem> = emptyList()

    val items: List<SearchScheduleItem>
        get() = itemList

    private val eventClickSubject = PublishSubject.create<Schedule.Internal>()
    private val moreClickSubject = PublishSubject.create<Unit>()

    val eventClicks: PublishSubject<Schedule.Internal>
        get() = eventClickSubject

    val moreClicks: PublishSubject<Unit>
        get() = moreClickSubject

    fun setItems(newList: List<SearchScheduleItem>) {
        // The callback is built from the old and new lists before itemList is replaced, and
        // itemList changes before the updates are dispatched, so rows bound after the dispatch
        // read the new list.
        val callback = ScheduleDiffCallback(itemList, newList)
        itemList = newList
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * The when has no else branch, so each item kind needs a branch here, and the number it
     * returns must be one that onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int) = when (itemList[position]) {
        is SearchScheduleItem.DateHeaderItem -> TYPE_HEADER
        is SearchScheduleItem.EventItem -> TYPE_EVENT
        is SearchScheduleItem.KeywordFooterItem -> TYPE_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DateHeaderViewHolder -> {
                val headerItem = itemList[position] as SearchScheduleItem.DateHeaderItem
                holder.bind(headerItem.displayData)
            }
            is SearchScheduleViewHolder -> {
                val item = itemList[position] as SearchScheduleItem.EventItem
                val data = item.displayData

                holder.bind(context, data)
                // The listener is set again on every bind, so a tap emits the schedule of the item
                // bound now rather than one left over from an earlier bind of this recycled
                // holder.
                holder.setOnItemClickListener { eventClickSubject.onNext(item.event) }
            }
            is SearchHelpViewHolder -> {
                holder.bindLinkClick { moreClickSubject.onNext(Unit) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> DateHeaderViewHolder.create(context, parent)
        TYPE_EVENT -> SearchScheduleViewHolder.create(context, parent)
        TYPE_FOOTER -> SearchHelpViewHolder.create(context, parent)
        else -> throw IllegalArgumentException("Invalid view type")
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_EVENT = 2
        private const val TYPE_FOOTER = 3
    }
}
