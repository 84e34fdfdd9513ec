/*
 * Shows a search group's date header: one long date when start and end fall on the same day,
 * otherwise a range string built from a formatted start and end.
 */
package app.search2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtil
import jp.co.weltalin.android.ycalendar.R
import java.util.Calendar

class DateHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val dateText = view.findViewById<TextView>(R.id.text_date)!!

    fun bind(data: DateRange) {
        dateText.text = if (DateUtil.getDaysDiff(data.startTime, data.endTime) == 0) {
            Calendar.getInstance().apply {
                timeInMillis = data.startTime
            }.let {
                DateUtil.formatLongDate(itemView.context, it)
            }
        } else {
            val startDate = Calendar.getInstance().apply { timeInMillis = data.startTime }
            val start = DateUtil.formatLongDate(itemView.context, startDate)
            val endDate = Calendar.getInstance().apply { timeInMillis = data.endTime }
            // The end uses the weekday format when both dates share a calendar year, and the long
            // format when the years differ.
            val end = if (startDate[Calendar.YEAR] == endDate[Calendar.YEAR]) {
                DateUtil.formatDateWithWeekday(itemView.context, endDate)
            } else {
                DateUtil.formatLongDate(itemView.context, endDate)
            }
            itemView.context.resources.getString(R.string.search_schedule_range, start, end)
        }
    }

    companion object {

        fun create(context: Context, parent: ViewGroup): DateHeaderViewHolder {
            // attachToRoot is false because RecyclerView attaches the holder's view itself; the
            // parent only supplies layout parameters.
            val view = LayoutInflater.from(context).inflate(R.layout.view_search_schedule_date_feed, parent, false)
            return DateHeaderViewHolder(view)
        }

    }
}
