package app.calendar.sync3

import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil
import android.content.ContentValues
import android.net.ConnectivityManager
import android.provider.CalendarContract
import android.widget.ProgressBar
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.settings.SyncImmediatelyLockActivity
import org.robolectric.Robolectric
import standin.calendar.DeviceCalendarProvider
import android.net.NetworkCapabilities
import androidx.work.WorkManager
import app.calendar.model.Unixtime
import app.sync.SyncScheduler
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import org.junit.After
import app.master.ColorTitleDataModel
import app.stamp2.ColorPalette
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import com.google.gson.JsonParser
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarLockActivity
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarGroupDetailActivity
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity
import jp.co.weltalin.android.ycalendar.visibleTexts
import jp.co.weltalin.android.ycalendar.rows
import sync.state.ItemAction
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import app.place.TutorialStatus
import app.stamp2.DbManager
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.DeviceApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A phone that still holds the old app's settings table when the new app starts. */
class LegacyDevice : DeviceApplication() {
    override fun onCreate() {
        DbManager.getInstance(this).database.apply {
            insert("setting_table", null, ContentValues().apply { put("name", "settings_tutorial_status"); put("value", 2) })
            insert("setting_table", null, ContentValues().apply { put("name", "APP_START_DATE"); put("value", 1_600_000_123_456L) })
            insert("setting_table", null, ContentValues().apply { put("name", "settings_six_label_show_flg"); put("value", 0) })
            insert("diary", null, ContentValues().apply { put("datetime", 1_600_000_000_000L); put("body", "Sakura") })
            insert("color", null, ContentValues().apply { put("subject", "Dentist"); put("color", ColorPalette.PALETTE_COLOR_3) })
        }
        super.onCreate()
    }
}

/** The sync part: uploads and downloads, sync now, event calendars, the old data's move and legacy CalDAV sync. */
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
    private val start = 1_800_000_000L

    @After
    fun signOut() = SignedInDevice.stop()

    /**
     * What the phone's connectivity service tells the callbacks WorkManager registers: the network
     * is up, validated and not blocked (the sync worker waits for a connected network).
     */
    private fun networkUp() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        val caps = cm.getNetworkCapabilities(network)!!
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED)
        shadowOf(cm).networkCallbacks.forEach {
            it.onCapabilitiesChanged(network, caps)
            it.onBlockedStatusChanged(network, false)
        }
    }

    /** The app's startup sync through SyncScheduler, waited for until WorkManager has run SyncWorker. */
    private fun syncNow() {
        val work = WorkManager.getInstance(app)
        val before = work.getWorkInfosForUniqueWork("ONESHOT_SYNC").get().map { it.id }.toSet()
        SyncScheduler(app).enqueueStartupSync()
        val until = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < until &&
            work.getWorkInfosForUniqueWork("ONESHOT_SYNC").get().none { it.id !in before && it.state.isFinished }) {
            networkUp()
            SignedInDevice.idle(100)
        }
    }

    private fun serverEvent(id: String, summary: String, at: Long) = JsonObject().apply {
        listOf("comment", "location", "stampId", "url").forEach { addProperty(it, "") }
        addProperty("eventId", id); addProperty("folderId", 11); addProperty("summary", summary)
        addProperty("startTime", at); addProperty("endTime", at + 3600); addProperty("allDay", false)
        addProperty("startTz", "Asia/Tokyo"); addProperty("endTz", "Asia/Tokyo")
        addProperty("accessLevel", 0); addProperty("colorId", 0); addProperty("clientUpdatedTime", 1L)
    }

    /** What the calendar reads for the day, once it shows [count] schedules (it reloads after a sync). */
    private fun phoneSchedules(count: Int): List<Schedule> {
        val until = System.currentTimeMillis() + 5_000
        while (true) {
            val shown = ServiceProvider.createAdModule(app)
                .getEventsBetween(Unixtime.fromSeconds(start - 86_400), Unixtime.fromSeconds(start + 86_400), false)
                .subscribeOn(Schedulers.io()).blockingGet().orEmpty().sortedBy { it.time.startTime.seconds }
            if (shown.size == count || System.currentTimeMillis() > until) return shown
            SignedInDevice.idle(100)
        }
    }

    /** Schedules come down, and a new schedule and a deletion go up, at the next sync (SyncWorker through SyncScheduler). */
    @Test
    fun theNextSyncTakesSchedulesDownAndChangesUp() {
        // The phone's calendar provider, which the calendar reads beside the synced schedules.
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        val server = SignedInDevice.start().calendar
        server.addFolder(11, "Work", 4, true)
        server.addEvent(serverEvent("srv-1", "Dentist", start))
        server.addEvent(serverEvent("srv-2", "Gym", start + 7200))
        syncNow()
        val downloaded = phoneSchedules(2)
        assertEquals(listOf("Dentist", "Gym"), downloaded.map { it.summary.value })
        assertEquals("Work", downloaded[0].folder.name.value)

        // On the phone: a new schedule (its own upload fails) and the gym deleted.
        val service = ServiceProvider.createAdModule(app)
        server.failNext("v4/events", 503, "503-001", "busy")
        service.createEvent(Schedule.Internal.InternalDraft(
            downloaded[0].folder as Folder.InternalFolder, Schedule.Summary2("Lunch"), null, null,
            Schedule.Time(Unixtime.fromSeconds(start + 3600), Unixtime.fromSeconds(start + 5400), tokyo, tokyo, false),
            emptyList(), null, Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null,
            Unixtime.fromSeconds(start)
        )).subscribeOn(Schedulers.io()).blockingGet()
        service.addEvent((downloaded[1] as Schedule.Internal).copy(syncStatus = ItemAction.DELETE)).subscribeOn(Schedulers.io()).blockingAwait()
        syncNow()

        assertEquals(listOf("Dentist", "Lunch"), phoneSchedules(2).map { it.summary.value })
        assertEquals(listOf("Dentist", "Lunch"), server.events(11).filter { !it.get("deleted").asBoolean }.map { it.get("summary").asString })

        // On the server (another device): the dentist deleted; the next sync takes it off the phone.
        server.deleteEvent(11, "srv-1")
        syncNow()
        assertEquals(listOf("Lunch"), phoneSchedules(1).map { it.summary.value })
    }

    /**
     * Sync now: SyncImmediatelyLockActivity downloads everything with its progress and
     * ends; when the server is down (503) it ends telling its caller the service is unavailable.
     */
    @Test
    fun syncNowScreenDownloadsEverythingOrEndsOnTheServerError() {
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        val server = SignedInDevice.start().calendar
        server.addFolder(11, "Work", 4, true)
        server.addEvent(serverEvent("srv-1", "Dentist", start))
        fun syncScreen(): SyncImmediatelyLockActivity {
            val screen = Robolectric.buildActivity(SyncImmediatelyLockActivity::class.java,
                SyncImmediatelyLockActivity.createIntent(app)).setup().get()
            waitUntil { screen.isFinishing }
            return screen
        }

        val done = syncScreen()
        assertEquals(100, done.findViewById<ProgressBar>(R.id.progressbar_sync).progress)
        assertEquals(null, shadowOf(done).resultIntent?.extras?.get("extra_key_finish_by"))
        assertEquals(listOf("Dentist"), phoneSchedules(1).map { it.summary.value })

        server.failNext("v4/folders", 503, "503-001", "maintenance")
        assertEquals(101, shadowOf(syncScreen()).resultIntent.getIntExtra("extra_key_finish_by", 0))
    }

    /** Subscribing to a calendar of the event calendar master list downloads its schedules into the calendar. */
    @Test
    fun subscribingAnEventCalendarDownloadsItsSchedules() {
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        val server = SignedInDevice.start().calendar
        server.setEventCalendarMaster(JsonParser.parseString("""{"lastUpdatedTime":1,"eventcalendars":{"npb":{"name":"NPB",
            "remoteGuid":"ecal","groups":[{"name":"Central","calendars":[{"name":"Giants","remoteId":11}]}]}}}""").asJsonObject)
        server.setEventCalendarContents("ecal", 11, listOf(serverEvent("g-1", "Giants - Tigers", start)))
        val services = Robolectric.buildActivity(EventCalendarServiceActivity::class.java).setup().get()
        waitFor { rows(services.findViewById(R.id.recycler_view_event_calendar_add_common))
            .firstOrNull { visibleTexts(it).contains(services.getString(R.string.event_calendar_service_npb)) } }!!.performClick()
        val detail = Robolectric.buildActivity(EventCalendarGroupDetailActivity::class.java, shadowOf(services).nextStartedActivity).setup().get()
        waitFor { rows(detail.findViewById(R.id.recycler_view_event_calendar_add_common)).firstOrNull { visibleTexts(it).contains("Giants") } }!!.performClick()
        val lock = Robolectric.buildActivity(EventCalendarLockActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        waitUntil { lock.isFinishing }

        val shown = phoneSchedules(1)
        assertEquals(listOf("Giants - Tigers"), shown.map { it.summary.value })
        assertEquals(server.folders().single { it.has("remoteId") }.get("folderId").asInt, (shown[0].folder as Folder.InternalFolder).id.id)
    }

    /** At app start, the old tutorial state and first start time move into the new settings. */
    @Test
    @Config(application = LegacyDevice::class)
    fun appStartMovesTheOldBeginnerStateIntoTheNewSettings() {
        val settings = ApiProvider.getUserSettingsStore(RuntimeEnvironment.getApplication())
        assertEquals(TutorialStatus.COMPLETE, settings.getTutorialStatus())
        assertEquals(1_600_000_123L, settings.getAppStartTimeSec())
        // A user of the old app is no beginner: the full move still waits for the first sync.
        assertFalse(settings.isMigratedNewDb())
    }

    /** At the first sync, the old diary, title colours and settings move into the new database, once. */
    @Test
    @Config(application = LegacyDevice::class)
    fun firstSyncMovesTheOldTablesIntoTheNewDatabase() {
        SignedInDevice.start()
        val moved = Executors.newSingleThreadExecutor().submit(Callable {
            ApiProvider.getSecureStore(app).getAllDays().map { it.body to it.date } to ApiProvider.getNormalDao(app).getSyncItems().filter { it.subject.isNotEmpty() }
        }).get()
        assertEquals(listOf("Sakura" to 1_600_000_000L), moved.first)
        assertEquals(listOf(ColorTitleDataModel(4, "Dentist")), moved.second)
        assertFalse(ApiProvider.getUserSettingsStore(app).isSixLabelShown())
        assertTrue(AppComponentFactory.createSyncRepository(app).isAlarmSet())
    }

    /**
     * Legacy CalDAV sync as the event calendar screen starts it (SyncIntentService.syncAll):
     * the CalDAV service closed on 2022-06-27 (Tokyo), so from then on the service only reports
     * success in its SYNC_COMPLETE broadcast and sends nothing to the CalDAV server.
     */
    @Test
    fun legacySyncAfterTheCaldavCloseReportsSuccessWithoutCallingTheServer() {
        val device = SignedInDevice.start(sync = false)
        val caldav = server.CaldavServer("").acceptTokensOf(device.login, device.guid)
        System.setProperty(server.CaldavServer.CALDAV_PROPERTY, caldav.start())
        try {
            caldav.putEvent(caldav.addCalendar("/dav/taro/Calendar", "Work", "#FF0000"), "ev-1.ics",
                "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nUID:ev-1\r\nDTSTART:20261224T100000Z\r\n"
                    + "DTEND:20261224T110000Z\r\nSUMMARY:Party\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
            SyncIntentService.syncAll(app, false)
            val intent = shadowOf(app).nextStartedService
            Robolectric.buildIntentService(SyncIntentService::class.java, intent).create().handleIntent()

            val done = shadowOf(app).broadcastIntents.single { it.action == "jp.co.weltalin.android.ycalendar.SYNC_COMPLETE" }
            assertTrue(done.getBooleanExtra("success", false))
            assertEquals(emptyList<String>(), caldav.requests())
        } finally {
            caldav.stop()
            System.clearProperty(server.CaldavServer.CALDAV_PROPERTY)
        }
    }
}
