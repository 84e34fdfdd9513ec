/*
 * Supplies ListView rows for a list of cells and picks a layout from each cell's ItemViewType. A
 * recycled view is reused only if its tag equals the type's name; otherwise a new layout is
 * inflated and tagged. noEvents is computed once from the list and switches the header and bottom
 * rows between their normal and empty states. The top and bottom rows pass help-link taps to
 * onHelpLinkClick.
 */
package app.calendar.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarGenreListCell

class CalendarEventAdapter(
    private val context: Context,
    private val itemList: List<EventCalendarGenreListCell>,
    private val onHelpLinkClick: () -> Unit,
) : BaseAdapter() {
    /**
     * Fetched once from the context and used for every row that is inflated.
     */
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // EventItemが1件も無いか
    private val noEvents: Boolean = itemList.none { it.type == ItemViewType.EventItem }

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getItem(position: Int): EventCalendarGenreListCell {
        return itemList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0L
    }

    /**
     * The top and bottom header rows cannot be clicked; HeaderItem and EventItem rows can.
     */
    override fun isEnabled(position: Int): Boolean {
        return when (itemList[position].type) {
            ItemViewType.HeaderTop -> false
            ItemViewType.HeaderItem -> true
            ItemViewType.HeaderBottom -> false
            ItemViewType.EventItem -> true
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (itemList[position].type) {
            ItemViewType.HeaderTop -> getHeaderTopView(convertView, parent)
            ItemViewType.HeaderItem -> getHeaderItemView(convertView, parent)
            ItemViewType.HeaderBottom -> getHeaderBottomView(position, convertView, parent)
            ItemViewType.EventItem -> getEventItemView(position, convertView, parent)
        }
    }

    private fun getHeaderTopView(convertView: View?, parent: ViewGroup): View {
        // A recycled view from another row type has a different tag and is not reused, so a row
        // never shows another type's layout.
        @SuppressLint("InflateParams")
        val view = convertView?.takeIf { it.tag == ItemViewType.HeaderTop.name }
            ?: inflater.inflate(R.layout.calendar_event_list_item_header_top, parent, false).apply { tag = ItemViewType.HeaderTop.name }
        // When there are no EventItem rows, the top header's content block is hidden.
        view.findViewById<LinearLayout>(R.id.content).isVisible = !noEvents
        // The listener is set on each bind and replaces any listener left from an earlier use of a
        // recycled view.
        view.findViewById<TextView>(R.id.help_link).setOnClickListener { onHelpLinkClick() }
        return view
    }

    private fun getHeaderItemView(convertView: View?, parent: ViewGroup): View {
        @SuppressLint("InflateParams")
        val view = convertView?.takeIf { it.tag == ItemViewType.HeaderItem.name }
            ?: inflater.inflate(R.layout.calendar_event_list_item_header_item, parent, false).apply { tag = ItemViewType.HeaderItem.name}
        // The header title is shown only when at least one EventItem exists.
        view.findViewById<TextView>(R.id.title).isVisible = !noEvents
        return view
    }

    private fun getHeaderBottomView(position: Int, convertView: View?, parent: ViewGroup): View {
        @SuppressLint("InflateParams")
        val view = convertView?.takeIf { it.tag == ItemViewType.HeaderBottom.name }
            ?: inflater.inflate(R.layout.calendar_event_list_item_header_bottom, parent, false).apply { tag = ItemViewType.HeaderBottom.name }
        val bottomHelpLabel = view.findViewById<TextView>(R.id.bottom_help_label)
        val bottomHelpContainer = view.findViewById<LinearLayout>(R.id.bottom_help_container)
        // With no events, the label is hidden and the help container is shown; otherwise the label
        // is shown and the container is hidden.
        if (noEvents) {
            bottomHelpLabel.isVisible = false
            bottomHelpContainer.isVisible = true
        } else {
            bottomHelpLabel.isVisible = true
            bottomHelpContainer.isVisible = false
        }
        view.findViewById<TextView>(R.id.help_link).setOnClickListener { onHelpLinkClick() }
        return view
    }

    private fun getEventItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        @SuppressLint("InflateParams")
        val view = convertView?.takeIf { it.tag == ItemViewType.EventItem.name }
            ?: inflater.inflate(R.layout.calendar_event_list_item, parent, false).apply { tag = ItemViewType.EventItem.name }
        // If data or calendar is null, the name text becomes empty.
        view.findViewById<TextView>(R.id.event_name).text = itemList[position].data?.calendar?.name
        val eventIcon = view.findViewById<ImageView>(R.id.event_icon)
        // String interpolation turns a missing image URL into the text "null", and that text is
        // what Picasso is asked to load.
        Picasso.get().load("${itemList[position].data?.calendar?.imageUrl}").into(eventIcon)
        return view
    }
}
