package jp.co.weltalin.android.ycalendar.alarm

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.provider.CalendarContract
import app.calendar.model.Unixtime
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.jobscheduler.CalendarProviderChangedJobService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import standin.calendar.DeviceCalendarProvider
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone

/** Issue 11, jobs 1 and 2: schedule reminders and the morning/evening reminder. */
@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun idleUntil(deadlineMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + deadlineMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test
    fun savedScheduleReminderFiresNotificationThatOpensDetailAndCalendarChangeReschedules() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        AppComponentFactory.createSyncRepository(app).setAlarmEnabled(true)
        val calendarId = ContentUris.parseId(app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Family")
            put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3366CC.toInt())
            put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com")
            put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google")
        })!!)

        // A schedule with a 10-minute reminder, saved through the app's repository.
        val folder = AppComponentFactory.createConfigRepository(app).getFolders().blockingGet()!!.single { it.id.id == calendarId }
        val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
        val start = Unixtime.fromSeconds(System.currentTimeMillis() / 1000 / 60 * 60 + 7200)
        val draft = Schedule.External.ExternalDraft(folder, Schedule.Summary2("Dentist"), null, null,
            Schedule.Time(start, start.plusSeconds(3600), tokyo, tokyo, false), listOf(Reminder(Reminder.Offset(10))), null)
        ServiceProvider.createAdModule(app).createEvent(draft).subscribeOn(Schedulers.io()).blockingGet()

        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        idleUntil { shadowOf(alarmManager).scheduledAlarms.isNotEmpty() }
        val alarm = shadowOf(alarmManager).scheduledAlarms.single()
        assertEquals(start.millis - 600_000L, alarm.triggerAtTime)

        // The alarm fires: the notification shows the title and the time, and opens the detail.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(ScheduleAlarmNotificationReceiver::class.java.name, fired.component?.className)
        ScheduleAlarmNotificationReceiver().onReceive(app, fired)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(nm).allNotifications.single { it.channelId == "channel_id_2000_1000" }
        assertEquals("Dentist", shadowOf(notification).contentTitle.toString())
        assertEquals("10分後" + app.getString(jp.co.weltalin.android.ycalendar.R.string.settings_alarm_text),
            shadowOf(notification).contentText.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(StartActivity::class.java.name, tap.component?.className)
        assertEquals(32, tap.getIntExtra("APP_ACTIVITY_ID", -1))

        // The device calendar changes: the provider-change job sets the alarm for the new time.
        val eventId = app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID),
            null, null, null)!!.use { it.moveToFirst(); it.getLong(0) }
        app.contentResolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), ContentValues().apply {
            put(CalendarContract.Events.DTSTART, start.millis + 3_600_000L)
            put(CalendarContract.Events.DTEND, start.millis + 7_200_000L)
        }, null, null)
        CalendarProviderChangedJobService.schedule(app)
        Robolectric.setupService(CalendarProviderChangedJobService::class.java).onStartJob(null)
        val reminders = { shadowOf(alarmManager).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.component?.className == ScheduleAlarmNotificationReceiver::class.java.name }
            .map { it.triggerAtTime } }
        idleUntil { reminders() == listOf(start.millis + 3_000_000L) }
        assertEquals(listOf(start.millis + 3_000_000L), reminders())
    }
}
