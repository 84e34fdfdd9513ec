/*
 * Checks that ExternalCalendarRepository reads schedules from the device calendar provider. The
 * test registers DeviceCalendarProvider under the calendar authority and inserts a calendar and an
 * event through the resolver. It then builds the repository from that resolver, the secure
 * schedule service, the app preferences and a checker that grants everything. The single test is
 * one sequence, and each step uses the rows left by the one before. It reads a two-day window,
 * updates the event and reads again, excludes the calendar through preferences, and finally opens
 * a repeating event by its id.
 */
package app.calendar.sync3

import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import org.robolectric.RuntimeEnvironment
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.settings.AppPreferences
import calendar.CalendarEventStore
import database.ScheduleService
import device2.PermissionChecker
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureDatabaseProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import preference.SecurePreferences
import androidkeystore.AndroidKeyStoreStandIn
import security.SecretManager
import standin.calendar.DeviceCalendarProvider

/**
 * Device calendars: the schedules of the device's calendars come out of the calendar
 * provider through ExternalCalendarRepository, built as AppComponentFactory builds it; a calendar
 * the user unchecked is left out, and a change made in the provider is read on the next load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalCalendarRepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Calendar permission granted. */
    private val granted = object : PermissionChecker {
        // Every check reports the permission as granted and asks for no rationale, so the
        // repository never stops at a permission check.
        override fun isPermissionGranted() = true
        override fun isGranted(grantResults: IntArray) = true
        override fun shouldShowRationale() = false
        override fun isNotificationEnabled() = true
    }

    @Test
    fun deviceCalendarSchedulesShowWhereChosenAndChangesArePickedUp() {
        // Registering the provider here sends both the inserts below and the repository's queries
        // to the same provider.
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        val resolver = app.contentResolver
        val calendarUri = resolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Family")
            put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3366CC.toInt())
            put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com")
            put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google")
        })!!
        // This row id is later compared with the schedule's folder id and is also used to exclude
        // the calendar.
        val calendarId = ContentUris.parseId(calendarUri)
        // The start is in milliseconds, and the first event lasts one hour, ending at start +
        // 3_600_000.
        val start = 1_800_000_000_000L
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, "Dentist")
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, start + 3_600_000L)
            put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Tokyo")
        })!!

        // These are set up before the secure preferences and the secure database provider below
        // are built.
        AndroidKeyStoreStandIn.install()
        SecretManager.init(app)
        val preferences = AppPreferences.getInstance(app)
        val repository = ExternalCalendarRepository(
            CalendarEventStore.obtain(resolver),
            ScheduleService.get(SecureDatabaseProvider(app, SecurePreferences.getInstance(app))),
            preferences,
            granted
        )
        // The window runs from one day before to one day after the start (±86_400_000 ms). It is
        // wide enough to hold the original event and the moved one.
        val from = Unixtime.fromMillis(start - 86_400_000L)
        val to = Unixtime.fromMillis(start + 86_400_000L)

        val shown = repository.getEventsBetween(from, to).blockingGet()!!
        assertEquals(listOf("Dentist"), shown.map { it.summary.value })
        assertEquals(start, shown.single().time.startTime.millis)
        assertEquals(calendarId, shown.single().folder.id.id)

        // A change made on the device is read on the next load.
        resolver.update(eventUri, ContentValues().apply {
            put(CalendarContract.Events.TITLE, "Dentist (moved)")
            // The event is moved two hours later, to start + 7_200_000 until start + 10_800_000,
            // which is still inside the window.
            put(CalendarContract.Events.DTSTART, start + 7_200_000L)
            put(CalendarContract.Events.DTEND, start + 10_800_000L)
        }, null, null)
        val changed = repository.getEventsBetween(from, to).blockingGet()!!.single()
        assertEquals("Dentist (moved)", changed.summary.value)
        assertEquals(start + 7_200_000L, changed.time.startTime.millis)

        // A calendar the user unchecked is left out of the calendar.
        preferences.setExceptExternalFolderIds(listOf(calendarId))
        // With its only calendar excluded, the load gives null rather than an empty list.
        assertNull(repository.getEventsBetween(from, to).blockingGet())

        // A repeating schedule has no DTEND, only a DURATION: opened by id it still reads, ending
        // one hour after its start.
        val weekly = resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, "Yoga")
            put(CalendarContract.Events.DTSTART, start)
            // P3600S is 3600 seconds, so the expected end is start + 3_600_000 ms.
            put(CalendarContract.Events.DURATION, "P3600S")
            put(CalendarContract.Events.RRULE, "FREQ=WEEKLY")
            put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Tokyo")
        })!!
        // The event is found even though its calendar was excluded above, so a lookup by id is not
        // affected by the excluded-calendar setting.
        val yoga = repository.getEventById(Schedule.External.ExternalId(ContentUris.parseId(weekly))).blockingGet()!!
        assertEquals("Yoga", yoga.summary.value)
        assertEquals(start + 3_600_000L, yoga.time.endTime.millis)
    }
}
