package jp.co.weltalin.android.ycalendar.stamp

import android.app.Activity
import android.widget.TextView
import android.view.DragEvent
import android.view.View
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import jp.co.weltalin.android.ycalendar.findText
import jp.co.weltalin.android.ycalendar.rows
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitForText
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.millis

/** Stamp settings and a stamp on a day. */
@RunWith(RobolectricTestRunner::class)
class StampJobsTest {
    @org.junit.After fun tearDown() = SignedInDevice.stop()

    /**
     * The settings screen (as SettingsActivity opens it) lists the categories; hiding one is
     * saved and reported, and the month calendar's stamp panel then has a tab for each category
     * left shown.
     */
    @Test
    fun stampSettingsListsCategoriesAndSavesAHiddenOne() {
        val app = RuntimeEnvironment.getApplication()
        val repository = AppComponentFactory.createReminderRepository(app)
        val stored = repository.getStampCategories().subscribeOn(Schedulers.io()).blockingGet()
        val controller = Robolectric.buildActivity(StampSettingsActivity::class.java, StampSettingsActivity.newIntent(app)).setup()
        val activity = controller.get()
        // Its page view reaches the beacon under the screen's space (setting.stamp.config).
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("CustomLogSender").any { it.msg.startsWith("view 2080000013 ") })
        // The <fragment> tag gives the fragment's list its own id.
        val list = activity.supportFragmentManager.findFragmentById(R.id.stamp_setting_fragment)!!.requireView() as RecyclerView
        val shown = waitFor(5000) { rows(list).takeIf { it.isNotEmpty() } }.orEmpty()
        assertEquals(stored.map { it.label.value }, shown.map { it.findViewById<TextView>(R.id.title).text.toString() })

        val first = stored.first()
        assertTrue(first.isVisible)
        shown.first().findViewById<android.view.View>(R.id.check_stamp_area).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("extraIsChangedSetting", false))

        controller.pause()
        assertTrue(waitUntil(5000) { !repository.getStampCategories().subscribeOn(Schedulers.io()).blockingGet()
            .first { it.label == first.label }.isVisible })

        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        calendar.findViewById<View>(R.id.stamp_btn).performClick()
        waitUntil { (calendar.findViewById<RecyclerView>(R.id.calendar_sheet_stamp_tab_recycler_view2).adapter as? ui.stamp.StampCategoryAdapter)
            ?.items.orEmpty().any { it is app.calendar.sheet.StampPanelView.CategoryRow.Category } }
        val tabs = calendar.findViewById<RecyclerView>(R.id.calendar_sheet_stamp_tab_recycler_view2).adapter as ui.stamp.StampCategoryAdapter
        assertEquals(stored.drop(1).filter { it.isVisible }.map { it.label.value },
            tabs.items.filterIsInstance<app.calendar.sheet.StampPanelView.CategoryRow.Category>().map { it.label })
    }

    /**
     * A stamp picked from the stamp panel and dropped on a day of the month calendar is
     * saved as that day's schedule, and the month grid shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun stampDroppedOnADayIsSavedAndShownThere() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(3, "Work", 5, true)
        SignedInDevice.runFirstSync(device.promotion)
        val app = RuntimeEnvironment.getApplication()
        val millis = millis(2026, 3, 14)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, CalendarActivity.createEditIntent(app, millis)).setup().get()
        SignedInDevice.idle(300)
        val page = calendar.findViewById<View>(R.id.constraintLayout_monthly_body).parent as View
        val day = findText(page, "20")!!
        val float = calendar.findViewById<View>(R.id.frame_calendar_float)
        val at = IntArray(2).also { day.getLocationInWindow(it) }
        // The month page takes a drop point as the window point less the visible frame's offset,
        // with its day-row header height added.
        val frame = android.graphics.Rect().also { page.getWindowVisibleDisplayFrame(it) }
        val header = calendar.resources.getDimensionPixelSize(R.dimen.daily_day_row_height_layout)
        val x = (at[0] + day.width / 2 - frame.left).toFloat()
        val y = (at[1] + day.height / 2 + header - frame.top).toFloat()

        // As the stamp panel does for a picked stamp: the stamp is dragged from the panel.
        calendar.onStampPicked(Stamp(Stamp.Id("ds_peta001_0001"), Stamp.Subject("星")), "STAMP_TAG")
        listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED).forEach {
            float.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(it).setX(x).setY(y).build())
        }

        val guid = Guid(device.guid)
        val from = Unixtime.fromMillis(Calendar.getInstance().apply { clear(); set(2026, 2, 20) }.timeInMillis)
        val saved = waitFor { AppComponentFactory.createRemoteConfigRepository(app)
            .getSchedulesInRange(guid, from, from.plusSeconds(86_400)).subscribeOn(Schedulers.io()).blockingGet()?.takeIf { it.isNotEmpty() } }.orEmpty()
        assertEquals(listOf("星"), saved.map { it.summary.value })
        assertTrue(waitForText(page, "星") != null)
    }
}
