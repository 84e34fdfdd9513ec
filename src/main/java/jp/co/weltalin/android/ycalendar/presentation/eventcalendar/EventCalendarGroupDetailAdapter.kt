/*
 * Renders a flat list of group headings and calendar rows in one RecyclerView, choosing the row
 * kind for each position from the entry's ViewType. onCreateViewHolder inflates one layout per
 * type value, and onBindViewHolder dispatches on the holder class, casting the entry at that
 * position to the matching GroupDetailData subtype. Heading rows reuse SectionAdapter's holder and
 * layout. Calendar rows load an optional icon, show a checked or unchecked mark tinted with the
 * theme's accent color, and pass the tapped Item to the onClick callback.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.Calendar2
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import java.net.URL

class EventCalendarGroupDetailAdapter(
    private val context: Context,
    private val data: List<GroupDetailData>,
    private val onClick: (data: GroupDetailData.Item) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each subtype fixes its ViewType in the constructor, which keeps getItemViewType and the
     * casts in onBindViewHolder in step. A new subtype needs its own ViewType and its own branches
     * in both create and bind.
     */
    sealed class GroupDetailData(val viewType: ViewType) {
        data class Section(
            val name: String
        ) : GroupDetailData(ViewType.Section)

        /**
         * remoteId is private and only leaves through toEventCalendar. subscribedFolderId is
         * expected when isSubscribed is true, but the type still allows it to be null.
         */
        data class Item(
            private val remoteId: Int,
            val name: String,
            val imageUrl: URL?,
            val isSubscribed: Boolean,
            val subscribedFolderId: Int?
        ) : GroupDetailData(ViewType.Item) {
            fun toEventCalendar(): Calendar2 {
                return Calendar2(remoteId, name, imageUrl)
            }
        }
    }

    /**
     * These int values are what RecyclerView stores as view types, so they must stay distinct and
     * match the when branches in onCreateViewHolder.
     */
    enum class ViewType(val value: Int) {
        Section(0),
        Item(1)
    }

    /**
     * Each lookup ends in !!, so creating the holder fails at once if the inflated layout lacks
     * one of these ids.
     */
    private class GroupDetailItemViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.group_detail_item_icon_image)!!
        val titleView: TextView = view.findViewById(R.id.group_detail_item_title_view)!!
        val subscribeCheckView: ImageView = view.findViewById(R.id.group_detail_item_Rightview)!!
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupDetailItemViewHolder -> {
                val item = data[position] as GroupDetailData.Item
                // Visibility is set in both branches because holders are recycled; a row without
                // an image could otherwise show the icon view left visible by an earlier row.
                item.imageUrl?.let {
                    holder.iconView.visibility = View.VISIBLE
                    Picasso.get().load(it.toString()).into(holder.iconView)
                } ?: run {
                    holder.iconView.visibility = View.GONE
                }
                holder.titleView.text = item.name
                holder.subscribeCheckView.setImageResource(
                    if (item.isSubscribed)
                        R.drawable.calendar_subscribe_monitor_check_active
                    else
                        R.drawable.calendar_subscribe_monitor_check
                )
                holder.subscribeCheckView.setColorFilter(ThemeManager.getAccentColor(context))
                // Registering on every bind replaces the listener of a recycled holder, so a tap
                // always reports the item bound last.
                holder.itemView.setOnClickListener {
                    onClick.invoke(item)
                }
            }
            is SectionAdapter.SectionViewHolder -> {
                // This cast throws if the entry here is not a Section, which cannot happen while
                // viewType and holder type agree.
                val section = data[position] as GroupDetailData.Section
                holder.titleView.text = section.name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type value other than the two ViewType values reaches error(), which throws
        // IllegalStateException.
        when (viewType) {
            ViewType.Section.value -> {
                val inflate =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.event_calendar_v2_section, parent, false)
                return SectionAdapter.SectionViewHolder(inflate)
            }
            ViewType.Item.value -> {
                val inflate =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.event_calendar_v2_group_detail_item, parent, false)
                return GroupDetailItemViewHolder(inflate)
            }
            else -> error("viewType $viewType is unknown value.")
        }
    }
}
