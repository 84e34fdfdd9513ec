/*
 * Shows a list row saying there are no schedules for a given day. create inflates the row layout,
 * and bind turns the item's DayLabel into a localized day word and puts it into the no-schedule
 * message.
 */
package calendar.today

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.today.CalendarPageView.DayItem
import app.calendar.today.CalendarPageView.DayLabel
import jp.co.weltalin.android.ycalendar.R

class EmptyScheduleViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view

    private val messageText: TextView = view.findViewById(R.id.text_calendar_today_empty_schedule_message)

    fun bind(data: DayItem.EmptyScheduleItem) {
        val context = rootView.context

        val type = context.getString(
            when (data.type) {
                DayLabel.TODAY -> R.string.calendar_today_today
                DayLabel.TOMORROW -> R.string.calendar_today_tomorrow
                DayLabel.AFTER_TOMORROW -> R.string.calendar_today_after_tomorrow
            }
        )

        messageText.text = context.getString(R.string.calendar_is_no_today_schedules, type)
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): EmptyScheduleViewHolder {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.list_item_empty_schedule, parent, false)
            return EmptyScheduleViewHolder(view)
        }
    }
}
