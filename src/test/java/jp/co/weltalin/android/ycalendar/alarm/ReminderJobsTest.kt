/*
 * Tests that reminders travel from a saved schedule to posted notifications, driving receivers and
 * services by hand instead of waiting for real alarms. saveDeviceSchedule sets up the shared
 * starting state: it grants the calendar permissions, registers DeviceCalendarProvider, creates
 * one device calendar and saves a one-hour schedule through the app. Each test then reads the
 * alarm manager's shadow to find the alarm the app set, fires it by passing the alarm's saved
 * intent to the receiver or service, and reads the posted notification. Services built on
 * IntentService are run by calling their protected onHandleIntent through reflection.
 */
package jp.co.weltalin.android.ycalendar.alarm

import jp.co.weltalin.android.ycalendar.visibleTexts
import jp.co.weltalin.android.ycalendar.waitUntil

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import app.calendar.model.Unixtime
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.jobscheduler.CalendarProviderChangedJobService
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import standin.calendar.DeviceCalendarProvider
import server.FortuneServer
import app.theme.Zodiac
import app.settings.AppPreferences
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/** Schedule reminders and the morning/evening reminder with the count and the fortune. */
@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {
    /**
     * A getter rather than a stored value, so every use reads the application of the test that is
     * running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** A device calendar and, saved through the app's repository, a one-hour schedule with a reminder. */
    private fun saveDeviceSchedule(title: String, start: Unixtime, remindMinutes: Int) {
        // Let the shadow alarm manager accept exact alarms, and grant the calendar permissions,
        // before the app touches alarms or the calendar provider.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Calendar URIs given to app.contentResolver are handled by DeviceCalendarProvider from
        // here on, both for this helper and for the app code it calls.
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        AppComponentFactory.createSyncRepository(app).setAlarmEnabled(true)
        // parseId takes the new calendar's row id from the returned URI; the !! ends the test at
        // once if the insert returns null.
        val calendarId = ContentUris.parseId(app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Family")
            put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3366CC.toInt())
            put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com")
            put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google")
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        })!!)
        // single fails unless the folder list holds exactly one folder whose id matches the new
        // calendar row, so the app has to see the calendar that was just inserted.
        val folder = AppComponentFactory.createConfigRepository(app).getFolders().blockingGet()!!.single { it.id.id == calendarId }
        // Despite its name, this is the JVM's default zone, used for both the start and the end of
        // the schedule.
        val tokyo = TimeZone.getDefault()
        // The end is start plus 3600 seconds, the all-day flag is false, and there is one reminder
        // of remindMinutes.
        val draft = Schedule.External.ExternalDraft(folder, Schedule.Summary2(title), null, null,
            Schedule.Time(start, start.plusSeconds(3600), tokyo, tokyo, false), listOf(Reminder(Reminder.Offset(remindMinutes))), null)
        // createEvent runs on the io scheduler and blockingGet waits for it, so the schedule is
        // stored before the helper returns.
        ServiceProvider.createAdModule(app).createEvent(draft).subscribeOn(Schedulers.io()).blockingGet()
    }

    @Test
    fun savedScheduleReminderFiresNotificationThatOpensDetailAndCalendarChangeReschedules() {
        // Now is cut down to a whole minute and two hours are added: 10:15:42 becomes 10:15:00,
        // then 12:15:00, so the reminder is still in the future.
        val start = Unixtime.fromSeconds(System.currentTimeMillis() / 1000 / 60 * 60 + 7200)
        saveDeviceSchedule("Dentist", start, 10)

        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A lambda so each call reads the alarm list afresh; it keeps only the alarms aimed at
        // ScheduleAlarmNotificationReceiver.
        val reminders = { shadowOf(alarmManager).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.component?.className == ScheduleAlarmNotificationReceiver::class.java.name } }
        // The alarm can appear after the save has returned, so the test waits for it before using
        // single below.
        waitUntil { reminders().isNotEmpty() }
        val alarm = reminders().single()
        // 10 minutes is 600,000 ms: with a 12:15:00 start, the alarm is set for 12:05:00.
        assertEquals(start.millis - 600_000L, alarm.triggerAtTime)

        // The alarm fires: the notification shows the title and the time, and opens the detail.
        val fired = shadowOf(alarm.operation).savedIntent
        // Calls the receiver directly with the intent the alarm would have delivered.
        ScheduleAlarmNotificationReceiver().onReceive(app, fired)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails if there is no notification on this channel, or more than one.
        val notification = shadowOf(nm).allNotifications.single { it.channelId == "channel_id_2000_1000" }
        assertEquals("Dentist", shadowOf(notification).contentTitle.toString())
        assertEquals("10分後" + app.getString(R.string.settings_alarm_text),
            shadowOf(notification).contentText.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(StartActivity::class.java.name, tap.component?.className)
        // The tap intent must carry this exact activity id extra; -1 is only the default for a
        // missing extra.
        assertEquals(32, tap.getIntExtra("APP_ACTIVITY_ID", -1))

        // The device calendar changes: the provider-change job sets the alarm for the new time.
        val eventId = app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID),
            null, null, null)!!.use { it.moveToFirst(); it.getLong(0) }
        // Moves the event one hour later, and its end with it.
        app.contentResolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), ContentValues().apply {
            put(CalendarContract.Events.DTSTART, start.millis + 3_600_000L)
            put(CalendarContract.Events.DTEND, start.millis + 7_200_000L)
        }, null, null)
        CalendarProviderChangedJobService.schedule(app)
        // onStartJob is called directly, with null job parameters, after the job is scheduled.
        Robolectric.setupService(CalendarProviderChangedJobService::class.java).onStartJob(null)
        // New start (start + 3,600,000) minus the 600,000 lead gives start + 3,000,000; the whole
        // list must equal just that time, so the alarm for the old time must be gone.
        waitUntil { reminders().map { it.triggerAtTime } == listOf(start.millis + 3_000_000L) }
        assertEquals(listOf(start.millis + 3_000_000L), reminders().map { it.triggerAtTime })
    }

    @Test
    fun morningReminderSetOnTheSettingsScreenPostsTodaysCountAndOffCancelsIt() {
        // Today at 12:00:00.000 in the default zone.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        saveDeviceSchedule("Lunch", Unixtime.fromMillis(noon.timeInMillis), 10)
        // Today's fortune of the chosen sign, from the fortune server.
        val fortunes = FortuneServer("YOUR_AES_KEY_SEED").also { it.start() }
        fortunes.addFortune("LEO", SimpleDateFormat("yyyyMMdd").format(noon.time), "https://fortune/leo", 4.5f, 2, "good day")
        // The property points the app's fortune requests at this server; it is cleared again near
        // the end of the test.
        System.setProperty("api.base.FORTUNE", fortunes.baseUrl())
        // LEO here matches the sign given to addFortune above.
        ServiceProvider.createAdTracker(app).apply { setLoading(true); setSortOrder(Zodiac.LEO) }

        // setup runs the activity through create, start and resume.
        val controller = Robolectric.buildActivity(AlarmSettingsActivity::class.java).setup()
        val screen = controller.get()
        // Chooses an option on a settings row: click the row, find the row in the new dialog whose
        // radio_text equals the label, click it, then confirm.
        fun choose(rowId: Int, label: Int) {
            screen.findViewById<View>(rowId).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val rows = dialog.findViewById<ViewGroup>(R.id.radio_container)
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.radio_text).text == app.getString(label) }
                .findViewById<View>(R.id.radio_container).performClick()
            // The OK button is sent a down touch followed by an up touch at (1, 1) rather than a
            // click.
            val ok = dialog.findViewById<View>(R.id.btn_right)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        // The evening row is set to none before the morning time is chosen.
        choose(R.id.pm_reminder_row, R.string.settings_schedule_reminder_none)
        choose(R.id.am_reminder_row, R.string.settings_schedule_reminder_7h)
        assertEquals(app.getString(R.string.settings_schedule_reminder_7h),
            screen.findViewById<View>(R.id.am_reminder_row).findViewById<TextView>(R.id.row_alarm_txt).text.toString())
        // Pausing is what sets the alarm, so the filter below finds it only after this call.
        controller.pause()

        // Leaving the screen sets the reminder alarm for the next 7:00 (plus the stored random seconds).
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Reminder alarms are picked out by an alarm_width extra of -10; 0 is the default when the
        // extra is missing.
        val reminderAlarms = { shadowOf(alarmManager).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.getIntExtra("alarm_width", 0) == -10 } }
        val at = Calendar.getInstance().apply { timeInMillis = reminderAlarms().single().triggerAtTime }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        // The assert allows up to five minutes past 7:00 for the stored random seconds.
        assertTrue(at.get(Calendar.MINUTE) < 5)

        // It fires: the notice counts today's schedules and opens the app.
        NotificationReceiver().onReceive(app, shadowOf(reminderAlarms().single().operation).savedIntent)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notice is posted under tag reminder_notice and id 900, possibly after onReceive
        // returns, so the test waits for it.
        waitUntil { shadowOf(nm).getNotification("reminder_notice", 900) != null }
        val notice = shadowOf(nm).getNotification("reminder_notice", 900)
        // The expanded view is inflated into a FrameLayout so visibleTexts can gather the text
        // shown on screen.
        val shown = visibleTexts(notice.bigContentView.apply(app, FrameLayout(app)))
        // One schedule was saved for today, so the count text has to show one.
        assertTrue(shown.toString(), shown.contains("今日の予定は1件です"))
        // The line must start with the sign's name and the rank given to addFortune, and end with
        // its message.
        assertTrue(shown.toString(), shown.any { it.startsWith("しし座 2位") && it.endsWith("good day") })
        System.clearProperty("api.base.FORTUNE")
        fortunes.stop()
        // The tap intent marks the start as coming from the morning reminder notice.
        assertEquals("start_with_reminder_notice_am", shadowOf(notice.contentIntent).savedIntent.getStringExtra("start_with"))

        // Turned off on the screen, the alarm is cancelled.
        controller.resume()
        choose(R.id.am_reminder_row, R.string.settings_schedule_reminder_none)
        controller.pause()
        // After the morning row is set to none and the screen is paused, no reminder alarm may
        // remain.
        assertEquals(emptyList<Any>(), reminderAlarms())
    }

    /**
     * The sign-in flag is set first because, without it, the same broadcast leads to the login
     * notice instead (see the next test).
     */
    @Test
    fun recommendationBroadcastShowsTheWeatherRecommendationOnceWhenNoAreaIsSet() {
        // Signed in and without a weather area, the day-3 recommendation suggests the weather.
        jp.co.weltalin.android.ycalendar.CalendarPreferences.getInstance(app).setLoggedIn(true)
        // The receiver does not post anything itself; it starts RecomendService, which the next
        // line picks up.
        RecomendReceiver().onReceive(app, android.content.Intent().putExtra("ACTION", "jp.co.weltalin.android.ycalendar.action_day3_recomend"))
        val started = shadowOf(app).nextStartedService
        assertEquals(RecomendService::class.java.name, started.component?.className)
        // The service is built with the intent the receiver started it with.
        val service = Robolectric.buildService(RecomendService::class.java, started).create().get()
        // onHandleIntent is protected in IntentService, so it is reached by reflection; the lambda
        // lets it run twice.
        val handle = { org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(service, "onHandleIntent",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent::class.java, started)) }
        handle()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val nm = shadowOf(manager)
        // getNotification with this id returns null if the weather notice was not posted.
        val notice = nm.getNotification(105)
        assertEquals(app.getString(R.string.recommend_notification_weather), shadowOf(notice).contentTitle)
        assertEquals(10, shadowOf(notice.contentIntent).savedIntent.getIntExtra("APP_ACTIVITY_ID", 0))
        // It is shown only once.
        manager.cancelAll()
        handle()
        // Handling the same intent a second time must post nothing.
        assertEquals(0, nm.allNotifications.size)
    }

    @Test
    fun recommendationBroadcastAsksASignedOutUserToLogIn() {
        // Nothing sets the sign-in flag in this test, so the service takes its login branch.
        RecomendReceiver().onReceive(app, android.content.Intent().putExtra("ACTION", "jp.co.weltalin.android.ycalendar.action_day3_recomend"))
        val started = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(RecomendService::class.java, started).create().get()
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(service, "onHandleIntent",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent::class.java, started))
        // The login notice is looked up by id 102.
        val notice = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(102)
        assertEquals(app.getString(R.string.recommend_notification_login), shadowOf(notice).contentTitle)
    }

    @Test
    fun olderAlarmServicesSetTheReminderAndShowTheScheduleNotification() {
        // Same whole-minute-plus-two-hours start as in the first test.
        val start = Unixtime.fromSeconds(System.currentTimeMillis() / 1000 / 60 * 60 + 7200)
        saveDeviceSchedule("Dentist", start, 10)
        // Runs an IntentService's protected onHandleIntent by reflection.
        fun handle(service: android.app.IntentService, intent: android.content.Intent) = org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(service, "onHandleIntent",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent::class.java, intent))

        // NotificationService sets the alarm 10 minutes before the start, for AlarmService.
        handle(Robolectric.buildService(NotificationService::class.java).create().get(), android.content.Intent())
        // single requires exactly one alarm aimed at AlarmService.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == AlarmService::class.java.name }
        assertEquals(start.millis - 10 * 60_000, alarm.triggerAtTime)

        // It fires: the notification shows the title and the lead time and opens the app.
        val fired = shadowOf(alarm.operation).savedIntent
        // The service is built with the fired intent and then handles that same intent.
        handle(Robolectric.buildService(AlarmService::class.java, fired).create().get(), fired)
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notice = nm.allNotifications.single { it.channelId == "channel_id_2000_1000" }
        assertEquals("Dentist", shadowOf(notice).contentTitle)
        assertEquals("10分後に予定があります", shadowOf(notice).contentText.toString())
        assertEquals(StartActivity::class.java.name, shadowOf(notice.contentIntent).savedIntent.component?.className)

        // The older alarm screen, opened with the alarm's extras, shows the same schedule.
        val screen = Robolectric.buildActivity(AlarmActivity::class.java, android.content.Intent(app, AlarmActivity::class.java).putExtras(fired)).setup().get()
        assertEquals(listOf("Dentist", "10分後に予定があります"), listOf(R.id.dialog_subject, R.id.dialog_schedule_count).map { screen.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun olderReminderScreenListsTodaysSchedules() {
        // The schedule starts today at noon, which the list is expected to show as 12:00.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        saveDeviceSchedule("Lunch", Unixtime.fromMillis(noon.timeInMillis), 10)
        // A morning reminder time (5: today's schedules).
        AppPreferences.getInstance(app).putInt("settings_reminder_alarm", 5)
        val screen = Robolectric.buildActivity(ReminderActivity::class.java).setup().get()
        // Collects every text shown in the activity's window.
        val shown = visibleTexts(screen.window.decorView)
        assertTrue(shown.toString(), shown.contains("今日の予定") && shown.contains("12:00 Lunch"))
    }
}
