/*
 * Adapter that shows SuggestedLocation rows through LocationViewHolder and forwards a tapped row,
 * with its position, to a single OnItemClickListener. updateItems swaps the whole list and rebinds
 * every row.
 */
package app.schedule.location

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

class LocationAdapter(
    private val context: Context,
    initialItems: List<SuggestedLocation>
) : RecyclerView.Adapter<LocationViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(suggestedLocation: SuggestedLocation, position: Int)
    }

    /**
     * lateinit: setOnItemClickListener must run before any row is tapped, or the tap throws.
     */
    private lateinit var listener: OnItemClickListener

    private var items: List<SuggestedLocation> = initialItems
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder =
        LocationViewHolder.create(
            context,
            parent
        )

    override fun onBindViewHolder(holder: LocationViewHolder, i: Int) {
        val data = items[i]
        holder.bindLocation(data.location)
        // The position is captured at bind time; updateItems rebinds all rows, so it stays in step
        // with items.
        holder.itemView.setOnClickListener { v -> onItemClicked(data, i, v) }
    }

    private fun onItemClicked(data: SuggestedLocation, position: Int, v: View) {
        listener.onItemClick(data, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<SuggestedLocation>) {
        this.items = newItems
        notifyDataSetChanged()
    }
}
