/*
 * Lists the event calendar services as tappable rows, each with an icon resource, a name, a sub
 * text and an optional new badge. Every row is bound from the Service entry at its position. A tap
 * passes that entry's ServiceId to onClick and leaves any navigation to the caller.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.ServiceId

class ServiceAdapter(
    private val data: List<Service>,
    private val onClick: (ServiceId) -> Unit
) : RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>() {
    /**
     * imageResId is a drawable resource id set directly on the icon view, and isNew only toggles
     * the badge.
     */
    data class Service(
        val id: ServiceId,
        val name: String,
        val subText: String,
        val imageResId: Int,
        val isNew: Boolean
    )

    /**
     * Each lookup ends in !!, so holder creation fails at once if event_calendar_v2_service_item
     * lacks any of these views.
     */
    class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.event_calendar_v2_service_item_icon_view)!!
        val mainTextView: TextView =
            view.findViewById(R.id.event_calendar_v2_service_item_main_text_view)!!
        val subTextView: TextView =
            view.findViewById(R.id.event_calendar_v2_service_item_sub_text_view)!!
        val newBadgeView: ImageView = view.findViewById(R.id.event_calendar_v2_new_badge_icon_view)!!
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.iconView.setImageResource(data[position].imageResId)
        holder.mainTextView.text = data[position].name
        holder.subTextView.text = data[position].subText
        // Both visibility states are set because a recycled holder would otherwise keep the badge
        // state of the last row it showed.
        holder.newBadgeView.visibility = if (data[position].isNew) View.VISIBLE else View.GONE
        // The listener reads data at the position captured during this bind, so it reports the id
        // of the entry that was bound there.
        holder.itemView.setOnClickListener {
            onClick.invoke(data[position].id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.event_calendar_v2_service_item, parent, false)
        return ServiceViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
