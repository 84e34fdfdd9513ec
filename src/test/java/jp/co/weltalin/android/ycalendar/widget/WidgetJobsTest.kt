/*
 * Tests the home-screen widgets through Robolectric's AppWidgetManager shadow. Widgets are placed
 * with createWidget and redrawn by running the pending AppWidgetJobService job by hand. Their
 * drawn bitmaps are then inspected for schedule bars. A schedule is first saved into a synced Work
 * folder, and the list widget, the month and Buzz widgets, a date tapped through WidgetReceiver,
 * the add button and the Buzz colour screens are checked against it. One test holds the io
 * scheduler behind a latch to show the colour screen's complete button waiting for the loaded
 * colours.
 */
package jp.co.weltalin.android.ycalendar.widget

import ads.widget.color.WidgetId
import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.display.toColorInt
import app.widget.WidgetType
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.common.view.ColorCellView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.util.Calendar
import java.util.TimeZone

/** The list widget lists the month; the widgets draw the shown days' schedules, turn to a tapped date, add, and take new colours. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    /**
     * Getters, so each access reads the current test's application and its widget manager.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val awm: AppWidgetManager get() = AppWidgetManager.getInstance(app)

    @After
    fun tearDown() = SignedInDevice.stop()

    /**
     * Collects every view of type T in the tree, depth-first and including the root. Every level
     * adds to one shared list and returns it.
     */
    private fun <T : View> all(view: View, type: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is ViewGroup) for (i in 0 until view.childCount) all(view.getChildAt(i), type, out)
        return out
    }

    /** Runs the widget redraw job that the provider scheduled. */
    private fun runWidgetJob() {
        // Takes the most recently scheduled job for AppWidgetJobService; last throws if no such
        // job is pending.
        val js = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val job = js.allPendingJobs.last { it.service.className == AppWidgetJobService::class.java.name }
        // JobParameters has no public constructor. An instance is therefore allocated through
        // sun.misc.Unsafe without running one, and only its extras field is set, copied from the
        // pending job.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val params = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, JobParameters::class.java) as JobParameters
        ReflectionHelpers.setField(params, "extras", PersistableBundle(job.extras))
        // The service is set up by Robolectric and started with those parameters. The test then
        // waits until the shadow reports that the job finished.
        val service = Robolectric.setupService(AppWidgetJobService::class.java)
        service.onStartJob(params)
        waitUntil { shadowOf(service).isJobFinished }
    }

    /** The (row, column) of a day's date label, and the x of the bars drawn in that row's event canvas. */
    private fun barsOnDay(widget: View, day: Int): Pair<Int, List<Int>> {
        // Finds the one date label whose resource name starts with month_date_text_ and whose text
        // is the day number. single throws when none or several match.
        val label = all(widget, TextView::class.java).single {
            it.id > 0 && it.resources.getResourceEntryName(it.id).startsWith("month_date_text_") && it.text == day.toString()
        }
        // The name's suffix gives a 1-based row and column: month_date_text_3_5 gives row 3 and
        // column 5.
        val (row, col) = label.resources.getResourceEntryName(label.id).removePrefix("month_date_text_").split("_").map { it.toInt() }
        // The row's event canvas is numbered from 0, hence row - 1.
        val canvas = widget.findViewById<ImageView>(app.resources.getIdentifier("month_view_canvas_${row - 1}", "id", app.packageName))
        val bitmap = (canvas.drawable as BitmapDrawable).bitmap
        // The x of each draw call is read from the shadow bitmap's description text, taken from
        // each "at (x," piece.
        val xs = Regex("at \\((\\d+),").findAll(shadowOf(bitmap).description).map { it.groupValues[1].toInt() }.toList()
        // Keeps the bars whose x falls in the day's seventh of the width. For a 700-pixel bitmap
        // and column 3, that is an x from 200 to 299.
        return col to xs.filter { it / (bitmap.width / 7) == col - 1 }
    }

    @Test
    fun widgetsDrawTodaysScheduleTurnToATappedDateAddAndTakeNewColours() {
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(3, "Work", 5, true)
        SignedInDevice.runFirstSync(device.promotion)
        val events = AppComponentFactory.createRemoteConfigRepository(app)
        val folder = events.getFolders(Guid(device.guid)).subscribeOn(Schedulers.io()).blockingGet().single { it.name.value == "Work" }
        val tz = TimeZone.getDefault()
        // Today at noon; the saved schedule runs for one hour from then.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val start = Unixtime.fromMillis(today.timeInMillis)
        ServiceProvider.createAdModule(app).createEvent(Schedule.Internal.InternalDraft(folder, Schedule.Summary2("Dentist"), null, null,
            Schedule.Time(start, start.plusSeconds(3600), tz, tz, false), emptyList(), null,
            Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null, start))
            .subscribeOn(Schedulers.io()).blockingGet()

        // The list widget's views service lists this month's schedules.
        val list = Robolectric.buildService(ListViewAppWidgetRemoteViewsService::class.java).create().get()
            .onGetViewFactory(Intent()).apply { onCreate() }
        // Each RemoteViews row is inflated into a FrameLayout parent and its title read. The month
        // must hold only the Dentist schedule.
        assertEquals(listOf("Dentist"), (0 until list.count).map { (list.getViewAt(it).apply(app, android.widget.FrameLayout(app)) as ViewGroup).findViewById<TextView>(R.id.textView_title).text.toString() })

        // Each of the four widgets, placed and redrawn by its job, draws the schedule on today's cell.
        val ids = listOf(AppWidgetProviderMonth4x2::class.java to R.layout.widget_week_42_layout,
            AppWidgetProviderMonth4x4::class.java to R.layout.widget_month_44_layout,
            AppWidgetProviderBuzz4x2::class.java to R.layout.widget_buzz42,
            AppWidgetProviderBuzz4x4::class.java to R.layout.appwidget_cal44_column6).map { (provider, layout) ->
            val id = shadowOf(awm).createWidget(provider, layout)
            // Each widget gets its own job run. Exactly one bar must be in today's cell, and the
            // assertion message names the provider.
            runWidgetJob()
            val (_, bars) = barsOnDay(shadowOf(awm).getViewFor(id), today.get(Calendar.DAY_OF_MONTH))
            assertEquals(provider.simpleName, 1, bars.size)
            id
        }
        // ids keeps the list order, so index 2 is the 4x2 Buzz widget and index 3 the 4x4 Buzz
        // widget.
        val buzz42 = ids[2]

        // A tapped date: the 4x2 Buzz widget turns to the two weeks from that day.
        val later = (today.clone() as Calendar).apply { add(Calendar.DATE, 14) }
        // The receiver is called directly with the 4x2 Buzz type id and the date 14 days from
        // today.
        WidgetReceiver().onReceive(app, Intent("action_select_date").putExtra("key_widget_id", WidgetType.BUZZ_42.typeId)
            .putExtra("select_date_millis", later.timeInMillis))
        // barsOnDay throws until a single label for the new day exists. runCatching turns those
        // throws into false while the test waits for a redraw that shows that date with no bars on
        // it.
        waitUntil { runCatching { barsOnDay(shadowOf(awm).getViewFor(buzz42), later.get(Calendar.DAY_OF_MONTH)).second.isEmpty() }.getOrDefault(false) }
        val turned = shadowOf(awm).getViewFor(buzz42)
        assertTrue(all(turned, TextView::class.java).any { it.text == later.get(Calendar.DAY_OF_MONTH).toString() })
        assertEquals(0, barsOnDay(turned, later.get(Calendar.DAY_OF_MONTH)).second.size)

        // The add button opens a new schedule through StartActivity.
        turned.findViewById<View>(R.id.button_add).performClick()
        // The click's intent is read from the application shadow, and start_with names the widget
        // that asked.
        val add = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, add.component?.className)
        assertEquals("start_with_widget_add_schedule_buzz_42", add.getStringExtra("start_with"))

        // The colour screens (4x2 and 4x4 Buzz): a new background colour is saved and the widget is redrawn with it.
        fun recolour(screen: Class<out android.app.Activity>, id: Int, size: WidgetId.Size, background: Int) {
            // The colour screen is opened for the widget id. The test waits for color_back to get
            // a click listener before clicking it.
            val settings = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("conf_widgetId", id)).setup()
            waitUntil { settings.get().findViewById<View>(R.id.color_back).hasOnClickListeners() }
            settings.get().findViewById<View>(R.id.color_back).performClick()
            // The colour saved before the change, kept to check that the new one differs.
            val before = ServiceProvider.createAdLoader(app).getWidgetSettings(WidgetId(id, size)).blockingGet().first
            // Picks the first colour cell whose check mark is not visible, which is a colour other
            // than the current one.
            all(ShadowDialog.getLatestDialog().window!!.decorView, ColorCellView::class.java)
                .first { it.findViewById<View>(R.id.check).visibility != View.VISIBLE }.performClick()
            settings.get().findViewById<View>(R.id.complete).performClick()
            SignedInDevice.idle(500)
            val saved = ServiceProvider.createAdLoader(app).getWidgetSettings(WidgetId(id, size)).blockingGet().first
            // The background view's PorterDuff filter must carry the newly saved colour, and the
            // filter's getColor is read by reflection.
            val filter = shadowOf(awm).getViewFor(id).findViewById<ImageView>(background).colorFilter as PorterDuffColorFilter
            assertEquals(saved.rgb.toColorInt(), ReflectionHelpers.callInstanceMethod<Int>(filter, "getColor"))
            assertTrue(saved.rgb != before.rgb)
        }
        recolour(WidgetBuzz42SettingActivity::class.java, buzz42, WidgetId.Size.SIZE_42, R.id.layout_background)
        recolour(WidgetBuzz44SettingActivity::class.java, ids[3], WidgetId.Size.SIZE_44, R.id.root)
    }

    /** The 4x4 Buzz colour screen: "complete" tapped before the saved colours have loaded waits for them, then saves and closes. */
    @Test
    fun completeTappedBeforeTheColoursLoadWaitsForThem() {
        // The widget is placed without any account or schedule.
        val id = shadowOf(awm).createWidget(AppWidgetProviderBuzz4x4::class.java, R.layout.appwidget_cal44_column6)
        val gate = java.util.concurrent.CountDownLatch(1)
        // Every io task now runs on a new thread that blocks on the latch, so loading the saved
        // colours cannot finish until countDown is called.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { work -> Thread { gate.await(); work.run() }.start() } }
        try {
            val settings = Robolectric.buildActivity(WidgetBuzz44SettingActivity::class.java,
                Intent(app, WidgetBuzz44SettingActivity::class.java).putExtra("conf_widgetId", id)).setup()
            // Tapping complete while the colours are held must not finish the screen.
            settings.get().findViewById<View>(R.id.complete).performClick()
            assertFalse(settings.get().isFinishing)

            // Releasing the latch lets the held io work run.
            gate.countDown()
            assertTrue(waitUntil { settings.get().findViewById<View>(R.id.color_back).hasOnClickListeners() })
            // Once the colours have loaded, tapping complete again finishes the screen with
            // RESULT_OK.
            settings.get().findViewById<View>(R.id.complete).performClick()
            assertTrue(settings.get().isFinishing)
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(settings.get()).resultCode)
        } finally {
            // The latch is released again, which does nothing once it is at zero. The io handler
            // is reset so later tests get the default scheduler.
            gate.countDown()
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    /** A schedule over three days starting today, saved while the widget is placed, has it redrawn from its first day, today. */
    @Test
    fun threeDayScheduleIsDrawnFromItsFirstDay() {
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(3, "Work", 5, true)
        SignedInDevice.runFirstSync(device.promotion)
        val id = shadowOf(awm).createWidget(AppWidgetProviderMonth4x4::class.java, R.layout.widget_month_44_layout)
        (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancelAll()
        val folder = AppComponentFactory.createRemoteConfigRepository(app).getFolders(Guid(device.guid))
            .subscribeOn(Schedulers.io()).blockingGet().single { it.name.value == "Work" }
        val tz = TimeZone.getDefault()
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val start = Unixtime.fromMillis(today.timeInMillis)
        // The all-day schedule runs from today's midnight to one second before midnight three days
        // later. If today is the 10th, it ends at 23:59:59 on the 12th.
        val end = Unixtime.fromMillis((today.clone() as Calendar).apply { add(Calendar.DATE, 3); add(Calendar.SECOND, -1) }.timeInMillis)
        ServiceProvider.createAdModule(app).createEvent(Schedule.Internal.InternalDraft(folder, Schedule.Summary2("Trip"), null, null,
            Schedule.Time(start, end, tz, tz, true), emptyList(), null,
            Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null, start))
            .subscribeOn(Schedulers.io()).blockingGet()

        runWidgetJob()
        // Only the first day's cell, today, is checked, and it must hold exactly one bar.
        assertEquals(1, barsOnDay(shadowOf(awm).getViewFor(id), today.get(Calendar.DAY_OF_MONTH)).second.size)
    }
}
