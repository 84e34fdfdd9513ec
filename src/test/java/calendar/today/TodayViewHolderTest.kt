/*
 * Binds TodayViewHolder to single date items and checks the text and colours it shows. The date
 * line joins the day label with the month and day. The weekday takes the Sunday colour on a
 * holiday and grey on a plain day. The holiday line is shown with its name or hidden.
 */
package calendar.today

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import app.calendar.model.HolidayInfo
import app.calendar.model.YearMonthDay
import app.calendar.today.CalendarPageView.DayItem
import app.calendar.today.CalendarPageView.DayLabel
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TodayViewHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Creates the holder with a FrameLayout parent, binds the item and returns its root view for
     * lookups by id.
     */
    private fun bound(item: DayItem.DateItem): View {
        val holder = TodayViewHolder.create(context, FrameLayout(context))
        holder.bind(item)
        return holder.itemView
    }

    @Test
    fun holidayOnSaturdayShowsItsDateNameAndTheSundayColour() {
        // 2024-05-04 (month 4 is May) is a Saturday and the national holiday みどりの日.
        val view = bound(DayItem.DateItem(DayLabel.TOMORROW, HolidayInfo(YearMonthDay(2024, 4, 4), true, "みどりの日")))

        assertEquals("明日 5月4日", view.findViewById<TextView>(R.id.text_calendar_today_date).text.toString())
        val week = view.findViewById<TextView>(R.id.text_calendar_today_week)
        assertEquals("土", week.text.toString())
        // The holiday flag, not the Saturday, gives the weekday the Sunday colour.
        assertEquals(ContextCompat.getColor(context, R.color.sunday), week.currentTextColor)
        val holiday = view.findViewById<TextView>(R.id.text_calendar_today_holiday)
        assertEquals(View.VISIBLE, holiday.visibility)
        assertEquals("みどりの日", holiday.text.toString())
    }

    @Test
    fun plainWeekdayIsGreyAndHidesTheHolidayLine() {
        // 2024-05-08 is a Wednesday that is no holiday of the user.
        val view = bound(DayItem.DateItem(DayLabel.TODAY, HolidayInfo(YearMonthDay(2024, 4, 8), false, null)))

        assertEquals("今日 5月8日", view.findViewById<TextView>(R.id.text_calendar_today_date).text.toString())
        val week = view.findViewById<TextView>(R.id.text_calendar_today_week)
        assertEquals("水", week.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.gray_adb5bd), week.currentTextColor)
        // The holiday line is GONE, so it takes no space, rather than just invisible.
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.text_calendar_today_holiday).visibility)
    }
}
