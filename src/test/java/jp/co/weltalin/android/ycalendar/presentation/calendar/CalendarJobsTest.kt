package jp.co.weltalin.android.ycalendar.presentation.calendar

import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/** Issue 6: the calendar screens, started by CalendarActivity's own intents. */
@RunWith(RobolectricTestRunner::class)
class CalendarJobsTest {

    /**
     * Job 1 (part): the month intent (what StartActivity sends for action 22) opens the calendar
     * on the month of the given date, and resumes with the theme's drawables.
     */
    @Test
    fun monthIntentShowsTheChosenMonth() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val app = RuntimeEnvironment.getApplication()
        val date = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 14, 10, 0, 0) }
        val intent = CalendarActivity.createMonthIntent(app, date.timeInMillis)
        val activity = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        assertEquals("2026年3月", activity.findViewById<TextView>(R.id.bar_date_text).text.toString())
    }
}
