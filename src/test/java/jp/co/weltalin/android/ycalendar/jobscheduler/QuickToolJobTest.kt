package jp.co.weltalin.android.ycalendar.jobscheduler

import jp.co.weltalin.android.ycalendar.visibleTexts

import android.Manifest
import android.app.Notification
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import app.calendar.model.Unixtime
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import standin.calendar.DeviceCalendarProvider
import java.util.TimeZone
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.notification2.QuickToolNotifier
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.waitFor

/** The quick tool job posts the ongoing notification with today's date and the next schedule; its add button opens the app. */
@RunWith(RobolectricTestRunner::class)
class QuickToolJobTest {

    @Test
    fun updateJobPostsOngoingQuickToolWithToday() {
        // Exact alarms are allowed and the app's alarm setting is turned on before anything is
        // enqueued, so the job runs with both enabled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val context = RuntimeEnvironment.getApplication()
        AppComponentFactory.createSyncRepository(context).setAlarmEnabled(true)
        // A schedule two hours from now in the device's calendar, saved through the app's repository.
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        // parseId takes the row id from the end of the returned URI; the !! fails the test if the
        // insert returns null.
        val calendarId = ContentUris.parseId(context.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Family"); put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3366CC.toInt())
            put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com"); put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google")
        })!!)
        // The repository's folder list must hold exactly one folder whose id is the new calendar's
        // row id, or single throws.
        val folder = AppComponentFactory.createConfigRepository(context).getFolders().blockingGet()!!.single { it.id.id == calendarId }
        // Now is truncated to whole seconds and then to the minute, plus two hours: for example
        // 1_700_000_123_456 ms gives 1_700_000_123 s, then 1_700_000_100 s, then 1_700_007_300 s.
        val start = Unixtime.fromSeconds(System.currentTimeMillis() / 1000 / 60 * 60 + 7200)
        val tz = TimeZone.getDefault()
        // The event is created on the io scheduler and blocked on, so it is stored before the job
        // reads schedules.
        ServiceProvider.createAdModule(context).createEvent(Schedule.External.ExternalDraft(folder, Schedule.Summary2("Dentist"), null, null,
            Schedule.Time(start, start.plusSeconds(3600), tz, tz, false), emptyList(), null)).subscribeOn(Schedulers.io()).blockingGet()

        // Enqueuing only schedules the job; the check below confirms this by the service class
        // name among the pending jobs.
        QuickToolNotifier(context).enqueueUpdate()
        val js = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertTrue(js.allPendingJobs.any { it.service.className == QuickToolUpdateJobService::class.java.name })

        // onStartJob is called directly with null parameters, so the job runs without going
        // through the scheduler.
        Robolectric.setupService(QuickToolUpdateJobService::class.java).onStartJob(null)
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is polled for, since posting may finish after onStartJob returns.
        val posted = waitFor { shadowOf(nm).getNotification(100) }
        assertNotNull("quick tool not posted", posted)
        // Kotlin's infix and binds tighter than !=, so this tests the masked ongoing bit.
        assertTrue(posted!!.flags and Notification.FLAG_ONGOING_EVENT != 0)

        // The expanded layout is checked when present, otherwise the collapsed one.
        val views = posted.bigContentView ?: posted.contentView
        val shown = visibleTexts(views.apply(context, FrameLayout(context)))
        // Today's day of month without a leading zero, for example "5" on the 5th.
        val day = DateFormat.format("d", Calendar.getInstance()).toString()
        // Each message prints every shown text, so a failure shows what was actually rendered.
        assertTrue(shown.toString(), shown.contains("今日の予定"))
        assertTrue(shown.toString(), shown.contains(day))
        assertTrue(shown.toString(), shown.contains("次の予定"))
        assertTrue(shown.toString(), shown.contains("予定追加"))
        assertTrue(shown.toString(), shown.contains("Dentist"))

        // The add button opens the new-schedule screen through StartActivity.
        val tapped = views.apply(context, FrameLayout(context))
        // A fresh inflation is searched; single fails unless exactly one view carries the add
        // label.
        val add = ArrayList<View>().also { tapped.findViewsWithText(it, "予定追加", View.FIND_VIEWS_WITH_TEXT) }.single()
        // RemoteViews keeps a click PendingIntent as a view tag under this framework id, which is
        // looked up by name.
        val tag = android.content.res.Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android")
        // The walk goes from the button up through its parents, because the intent may sit on an
        // enclosing view; firstNotNullOf throws if none has it.
        val tap = generateSequence(add) { it.parent as? View }.firstNotNullOf { it.getTag(tag) as? android.app.PendingIntent }
        val opened = shadowOf(tap).savedIntent
        assertEquals(StartActivity::class.java.name, opened.component?.className)
        // The -1 default makes a missing extra fail rather than match.
        assertEquals(1, opened.getIntExtra("APP_ACTIVITY_ID", -1))
    }
}
