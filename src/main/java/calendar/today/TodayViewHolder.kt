/*
 * Renders a day header row. create inflates it, and bind fills the date line, the weekday label,
 * and the national holiday name. The weekday label's color is chosen from the holiday flags. bind
 * then records the item's DayLabel in dayType for callers to read.
 */
package calendar.today

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.calendar.today.CalendarPageView.DayItem
import app.calendar.today.CalendarPageView.DayLabel
import app.display.kanji
import app.calendar.model.DayOfWeek
import jp.co.weltalin.android.ycalendar.R

class TodayViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view

    private val dateText: TextView = view.findViewById(R.id.text_calendar_today_date)
    private val weekText: TextView = view.findViewById(R.id.text_calendar_today_week)
    private val holidayText: TextView = view.findViewById(R.id.text_calendar_today_holiday)

    /**
     * Null until the first bind; after that it holds the label of the most recently bound item.
     */
    var dayType: DayLabel? = null
        private set

    fun bind(data: DayItem.DateItem) {
        val context = rootView.context

        val currentDay = data.holidayInfo.yearMonthDay
        val dayOfWeek = currentDay.dayOfWeek

        val type = context.getString(
            when (data.type) {
                DayLabel.TODAY -> R.string.calendar_today_today
                DayLabel.TOMORROW -> R.string.calendar_today_tomorrow
                DayLabel.AFTER_TOMORROW -> R.string.calendar_today_after_tomorrow
            }
        )
        // The localized day word, the month number and the day of month are passed in that order
        // as format arguments to common_date.
        dateText.text = context.getString(R.string.common_date, type, currentDay.monthNumber, currentDay.day)
        weekText.run {
            text = dayOfWeek.kanji
            // 祝日は日曜色、週末は曜日ごとの色、平日はグレー
            val id = if (data.holidayInfo.hasNationalHoliday) {
                R.color.sunday
            } else if (!data.holidayInfo.isUserHoliday) {
                R.color.gray_adb5bd
            } else {
                when (dayOfWeek) {
                    DayOfWeek.SATURDAY -> R.color.saturday
                    else -> R.color.sunday
                }
            }
            setTextColor(ContextCompat.getColor(context, id))
        }
        holidayText.run {
            // The name text is assigned even when the view is hidden.
            visibility = if (data.holidayInfo.hasNationalHoliday) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = data.holidayInfo.nationalHolidayName
        }
        dayType = data.type
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): TodayViewHolder {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.list_item_today, parent, false)
            return TodayViewHolder(view)
        }
    }
}
