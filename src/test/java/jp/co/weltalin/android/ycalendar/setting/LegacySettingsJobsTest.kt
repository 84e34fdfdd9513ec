/*
 * Exercises older settings screens end to end under Robolectric. It sets a passcode and enters it
 * on the boot lock screen, imports a Coletto backup, keeps an install referrer, and opens rows of
 * the sync calendar menu and the share screen. It also signs in from the older login screen and
 * subscribes an event-calendar team. Screens are built with Robolectric, and the intents they
 * start are read off the activity or application shadows. Where the code under test finishes
 * asynchronously, the tests wait with waitUntil or block on results. Tests that need an account
 * start SignedInDevice and run its first sync, and signOut stops it after every test.
 */
package jp.co.weltalin.android.ycalendar.setting

import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.nameLikeTexts
import jp.co.weltalin.android.ycalendar.visibleTexts
import android.os.Looper
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.BootLockActivity
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.content.Intent
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors
import app.stamp2.DbManager
import jp.co.weltalin.android.ycalendar.coletto.ImportScreenLockActivity
import org.robolectric.shadows.ShadowAlertDialog
import standin.coletto.ColettoBackup
import android.widget.LinearLayout
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import android.widget.ListView
import com.google.gson.Gson
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarTeamActivity
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService
import jp.co.weltalin.android.ycalendar.ycalendar.data.db.CalendarEntity
import jp.co.weltalin.android.ycalendar.ycalendar.web.api.entities.EventCalendarsDataGson

/** The older settings pages: the passcode lock, the Coletto import and the rest of the older settings screens. */
@RunWith(RobolectricTestRunner::class)
class LegacySettingsJobsTest {
    /**
     * Robolectric's application for the current test. JUnit creates one instance per test, so the
     * property is read again for each test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun signOut() = SignedInDevice.stop()

    /**
     * Presses one ten-key view per character, finding its key by subtracting '0': "2580" presses
     * keys 2, 5, 8 and 0. A non-digit character gives an index outside the array and throws. The
     * main looper is then advanced 200 ms so input handling that was posted with a delay runs.
     */
    private fun type(activity: android.app.Activity, code: String) {
        val keys = intArrayOf(R.id.tenky_0, R.id.tenky_1, R.id.tenky_2, R.id.tenky_3, R.id.tenky_4,
            R.id.tenky_5, R.id.tenky_6, R.id.tenky_7, R.id.tenky_8, R.id.tenky_9)
        code.forEach { activity.findViewById<TextView>(keys[it - '0']).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun passcodeSetInSettingsIsAskedByTheLockScreen() {
        // Built from the intent that PassSettingsActivity.createIntent gives.
        val settings = Robolectric.buildActivity(PassSettingsActivity::class.java, PassSettingsActivity.createIntent(app))
            .setup().get()
        // Turning the lock on asks for a new code. The first entry is followed by a confirmation
        // prompt, and entering the same code a second time completes the setting.
        settings.findViewById<android.view.View>(R.id.toggle_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        type(settings, "2580")
        // After the first entry, the sub-label asks for the code again.
        assertEquals("確認のため、もう一度入力してください", settings.findViewById<TextView>(R.id.input_sub).text.toString())
        assertEquals(emptyList<String>(), nameLikeTexts(visibleTexts(settings.window.decorView)))
        type(settings, "2580")

        // The lock screen's intent carries 22 as the activity id, which must reach StartActivity
        // once the screen is unlocked.
        val lock = Robolectric.buildActivity(BootLockActivity::class.java,
            BootLockActivity.createIntent(app, 22, 0L, -1)).setup().get()
        // A wrong code shows the error prompt and leaves the screen open.
        type(lock, "1111")
        assertEquals("パスコードが正しくありません。もう一度入力してください",
            lock.findViewById<TextView>(R.id.input_sub).text.toString())
        assertTrue(!lock.isFinishing)
        // The code saved in settings finishes the lock screen and starts StartActivity. The
        // default of 0 in getIntExtra would show the extra as missing.
        type(lock, "2580")
        assertTrue(lock.isFinishing)
        val next = shadowOf(lock).nextStartedActivity
        assertEquals("jp.co.weltalin.android.ycalendar.StartActivity", next.component?.className)
        assertEquals(22, next.getIntExtra("APP_ACTIVITY_ID", 0))
    }

    @Test
    fun colettoImportPutsSchedulesInTheCalendarAndDiaryAndReportsTheCounts() {
        // The backup gets two schedules, each one hour long (3 600 000 ms), the second one day
        // after the first, plus one diary entry on the first day.
        val day = 1_780_000_000_000L
        ColettoBackup.addSchedule("コレット会議", "議題", day, day + 3_600_000L)
        ColettoBackup.addSchedule("コレット旅行", null, day + 86_400_000L, day + 90_000_000L)
        ColettoBackup.addDiary(day, "晴れ")
        // A signed-in user whose calendar has synced once.
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(1, "マイカレンダー", 1, true)
        SignedInDevice.runFirstSync(device.promotion)
        // Clears the dialogs recorded so far, so the latest alert dialog read below is the
        // import's own.
        ShadowDialog.reset()

        val screen = Robolectric.buildActivity(ColettoSettingsActivity::class.java,
            Intent(app, ColettoSettingsActivity::class.java)).setup().get()
        // Before any import, the count label reads the backup: two schedules.
        assertEquals("予定：2件", screen.findViewById<TextView>(R.id.text_schedule_count).text.toString())
        assertEquals(emptyList<String>(), nameLikeTexts(visibleTexts(screen.window.decorView)))
        // Tapping import starts ImportScreenLockActivity instead of importing in place, so the
        // test builds that activity from the started intent to let the import run.
        screen.findViewById<android.view.View>(R.id.layout_import).performClick()
        val lockIntent = shadowOf(screen).nextStartedActivity
        assertEquals(ImportScreenLockActivity::class.java.name, lockIntent.component?.className)
        val lock = Robolectric.buildActivity(ImportScreenLockActivity::class.java, lockIntent).setup().get()

        // The result dialog appears asynchronously. Its message must equal the result string
        // formatted for 2 schedules and 1 diary entry, and the lock screen must be finishing.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val result = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertEquals(app.getString(R.string.coletto_import_result, 2, 1), result)
        assertTrue(lock.isFinishing)
        // The events for the first day, from day to day + 86 400 000 ms, are read on a separate
        // single-thread executor and blocked on with get, which keeps the blocking call off the
        // test thread. containsAll needs both imported titles among them.
        val shown = Executors.newSingleThreadExecutor().submit<List<String>> {
            ServiceProvider.createAdModule(app).getEventsBetween(Unixtime.fromMillis(day), Unixtime.fromMillis(day + 86_400_000L), true)
                .blockingGet().map { (it as Schedule.Internal).summary.value }
        }.get()
        assertTrue(shown.toString(), shown.containsAll(listOf("コレット会議", "コレット旅行")))
        // The diary row is read straight from the database by its datetime in milliseconds, and
        // use closes the cursor even when an assertion fails.
        DbManager.getInstance(app).database.rawQuery("SELECT body FROM diary WHERE datetime = ?", arrayOf(day.toString())).use {
            assertTrue(it.moveToFirst()); assertEquals("晴れ", it.getString(0))
        }
    }

    /** The install referrer broadcast (Play store, through the manifest) is kept where the daily statistics read it. */
    @Test
    fun installReferrerIsKeptForTheDailyStatistics() {
        // setPackage confines the broadcast to this app, and idling the main looper delivers it
        // before the preference is read.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName).putExtra("referrer", "utm_source=friend"))
        shadowOf(Looper.getMainLooper()).idle()
        // The default "-" makes a missing value fail the comparison instead of reading as an empty
        // string.
        assertEquals("utm_source=friend", CalendarPreferences.getInstance(app).getString("APP_REFERRER_TEXT", "-"))
    }

    /** The sync calendar menu's rows open the display and colour settings. */
    @Test
    fun syncCalendarMenuOpensDisplayAndColourSettings() {
        val menu = Robolectric.buildActivity(SyncCalendarSettingsActivity::class.java).setup().get()
        // Each row is clicked in turn, and nextStartedActivity is read right after it. That call
        // removes the intent it returns, so each entry belongs to its own row.
        val opened = listOf(R.id.details_calendar_display, R.id.details_calendar_color).map {
            menu.findViewById<android.view.View>(it).performClick()
            shadowOf(menu).nextStartedActivity.component?.className
        }
        assertEquals(listOf(DisplayCalendarSettingsActivity::class.java.name, CalendarColorSettingsActivity::class.java.name), opened)
    }

    /** The friend share screen's last row hands the app's store page to the system's share sheet. */
    @Test
    fun shareScreenSendsTheAppsPage() {
        val share = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        val rows = share.findViewById<LinearLayout>(R.id.content_main)
        // Clicks the view with id content_main inside the last child of the rows layout.
        rows.getChildAt(rows.childCount - 1).findViewById<android.view.View>(R.id.content_main).performClick()
        // The send intent is read from the application shadow, and its text must end with the
        // store query for this package name.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
    }

    /** Signed out, the older login screen signs in through the login SDK and opens the sync settings, where the sync period picked is kept. */
    @Test
    fun olderLoginOpensTheSyncSettingsWhereThePeriodIsKept() {
        // The device is started without signing in, so the login screen is shown signed out.
        val device = SignedInDevice.start(signIn = false)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.view.View>(R.id.login).performClick()
        // Completes the sign-in flow with a code built from the device guid.
        SignedInDevice.finishSignIn(login, "code-" + device.guid)
        // peekNextStartedActivity leaves the intent queued, so the next line can take it with
        // nextStartedActivity and assert it.
        waitUntil { shadowOf(login).peekNextStartedActivity()?.component?.className == YahooCalendarSettingsActivity::class.java.name }
        assertEquals(YahooCalendarSettingsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // The sync settings screen is built on its own and must not finish straight after setup.
        val sync = Robolectric.buildActivity(YahooCalendarSettingsActivity::class.java).setup().get()
        assertTrue(!sync.isFinishing)
        val period = sync.findViewById<android.view.View>(R.id.details_calendar_sync_period)
        // Clicking the period row opens a choice dialog. Item 1, the second choice, must then show
        // on the row as its title and value.
        period.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("同期する期間" to "2年", period.findViewById<TextView>(R.id.details_subject).text.toString() to period.findViewById<TextView>(R.id.details_sub).text.toString())
    }

    /** The older team list of an event calendar group lists the group's teams and subscribes the one picked on the calendar API. */
    @Test
    fun eventCalendarTeamListSubscribesTheTeamPicked() {
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(1, "マイカレンダー", 1, true)
        SignedInDevice.runFirstSync(device.promotion)
        // Gson builds the group data from JSON: one group, keyed npb and owned by npb-owner, with
        // two teams whose folder_id values are 11 and 12.
        val master = Gson().fromJson("""{"eventcalendars":{"npb":{"yid":"npb-owner","name":"プロ野球","calendars":[
            {"count":1,"name":"東京","folder_id":11,"image_url":"t","tg_id":1},{"count":1,"name":"大阪","folder_id":12,"image_url":"o","tg_id":2}]}}}""",
            EventCalendarsDataGson::class.java)
        val group = master.eventCalendars["npb"]!!
        // The team screen takes the group and its team list as extras under GENRE and TEAM_LIST.
        val intent = Intent(app, EventCalendarTeamActivity::class.java).putExtra("GENRE", group)
            .putParcelableArrayListExtra("TEAM_LIST", group.calendars)
        val screen = Robolectric.buildActivity(EventCalendarTeamActivity::class.java, intent).setup().get()
        val list = screen.findViewById<ListView>(R.id.eventcalendar_list)
        assertEquals(listOf("東京", "大阪"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as CalendarEntity).name })

        // Position 1 picks the second team, folder 12, and the confirmation dialog's right button
        // accepts it.
        list.performItemClick(null, 1, 1L)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_right).performClick()
        // The subscription goes through SyncIntentService. Robolectric only records the started
        // service, so the test builds it from that intent and runs handleIntent itself.
        waitUntil { shadowOf(app).peekNextStartedService()?.component?.className == SyncIntentService::class.java.name }
        Robolectric.buildIntentService(SyncIntentService::class.java, shadowOf(app).nextStartedService).create().handleIntent()
        // Waits for the completion dialog that names the picked team.
        waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description)?.text.toString() == app.getString(R.string.event_calendar_team_set_complete, "大阪") }
        // Exactly one calendar-side folder carries remoteGuid: the subscription. Its remoteGuid
        // must be the group's yid and its remoteId the team's folder_id.
        val subscribed = device.calendar.folders().single { it.has("remoteGuid") }
        assertEquals("npb-owner" to 12, subscribed["remoteGuid"].asString to subscribed["remoteId"].asInt)
        assertEquals(app.getString(R.string.event_calendar_team_set_complete, "大阪"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description).text.toString())
    }
}
