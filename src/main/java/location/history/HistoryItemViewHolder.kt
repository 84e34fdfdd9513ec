/*
 * Holds one location-history row and binds the cell's name and optional address. Callers attach
 * separate click handlers for the delete icon and for the whole row.
 */
package location.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class HistoryItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleText: TextView = view.findViewById(R.id.location_name_text)
    private val subtitleText: TextView = view.findViewById(R.id.location_address_text)
    private val iconView: ImageView = view.findViewById(R.id.delete_icon)

    fun bindData(data: LocationHistoryRecycleViewData.LocationHistoryCell) {
        titleText.text = data.history.location.name
        // A null or empty address hides the subtitle. Both branches set visibility because holders
        // are reused, so a row without an address must not keep a subtitle shown for an earlier
        // row.
        if (data.history.location.address.isNullOrEmpty()) {
            subtitleText.visibility = View.GONE
        } else {
            subtitleText.text = data.history.location.address
            subtitleText.visibility = View.VISIBLE
        }
    }

    fun setIconClickListener(clickListener: (View) -> Unit) {
        iconView.setOnClickListener(clickListener)
    }

    fun setItemClickListener(clickListener: (View) -> Unit) {
        itemView.setOnClickListener(clickListener)
    }

    companion object {
        /**
         * Inflated with attachToRoot false, because RecyclerView adds the row to parent itself.
         */
        fun create(context: Context, parent: ViewGroup): HistoryItemViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_delegate_location_history_cell, parent, false)
            return HistoryItemViewHolder(view)
        }
    }
}
