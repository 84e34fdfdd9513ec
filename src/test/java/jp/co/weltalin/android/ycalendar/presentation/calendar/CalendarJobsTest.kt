package jp.co.weltalin.android.ycalendar.presentation.calendar

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/** Issue 6: the calendar screens, started by CalendarActivity's own intents. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class CalendarJobsTest {

    @Before
    fun exactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    private fun millis(year: Int, month: Int, day: Int) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 10, 0) }.timeInMillis

    /** The month calendar as a widget or notification opens it: CalendarActivity on the given day. */
    private fun startMonth(year: Int, month: Int, day: Int): CalendarActivity {
        val intent = CalendarActivity.createEditIntent(RuntimeEnvironment.getApplication(), millis(year, month, day))
        return Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun CalendarActivity.title() = findViewById<TextView>(R.id.bar_date_text).text.toString()

    private fun CalendarActivity.pager() = findViewById<ViewPager2>(R.id.monthlyGridRecyclerView)

    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text && root.visibility == View.VISIBLE) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Job 1 (part): the month intent (what StartActivity sends for action 22) opens the calendar
     * on the month of the given date, and resumes with the theme's drawables.
     */
    @Test
    fun monthIntentShowsTheChosenMonth() {
        val app = RuntimeEnvironment.getApplication()
        val intent = CalendarActivity.createMonthIntent(app, millis(2026, 3, 14))
        val activity = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        assertEquals("2026年3月", activity.title())
    }

    /** Job 1: swiping the month pager shows the next and then the previous month in the title. */
    @Test
    fun swipingShowsNextAndPreviousMonth() {
        val activity = startMonth(2026, 3, 14)
        val pager = activity.pager()
        pager.currentItem = pager.currentItem + 1
        idle()
        assertEquals("2026年4月", activity.title())
        pager.currentItem = pager.currentItem - 2
        idle()
        assertEquals("2026年2月", activity.title())
    }

    /** Job 1: tapping a day of the grid shows that day's list header. */
    @Test
    fun tappingADayShowsItsList() {
        val activity = startMonth(2026, 3, 14)
        val page = activity.pager().findViewById<View>(R.id.constraintLayout_monthly_body).parent as View
        val cell = findText(page, "20")!!
        val loc = IntArray(2).also { cell.getLocationInWindow(it) }
        val pageLoc = IntArray(2).also { page.getLocationInWindow(it) }
        val x = (loc[0] - pageLoc[0] + cell.width / 2).toFloat()
        val y = (loc[1] - pageLoc[1] + cell.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        assertEquals("3月20日", activity.findViewById<TextView>(R.id.scheduleListViewHeaderDateView).text.toString())
    }

    /** Job 1: the title opens the date jump; picking a month there moves the calendar to it. */
    @Test
    fun dateJumpGoesToTheChosenMonth() {
        val activity = startMonth(2026, 3, 14)
        activity.findViewById<TextView>(R.id.bar_date_text).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CalendarJumpBottomSheetFragment") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.month_button_7).performClick()
        idle()
        assertEquals("2026年7月", activity.title())
    }
}
