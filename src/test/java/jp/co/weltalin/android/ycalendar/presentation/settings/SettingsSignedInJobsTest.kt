/*
 * Drives settings screens as a signed-in user. Each test starts SignedInDevice, optionally seeds
 * its calendar side with linkage status, event calendar master data, a folder or a refusal, then
 * builds the screen with Robolectric and waits for the server-fed text before asserting. Screens
 * are chained by hand: the intent one activity started is taken from its shadow, the next activity
 * is built from it, and a finished screen's result is handed back with receiveResult. What was
 * sent is checked against the calendar side's recorded requests.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings

import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.folder
import jp.co.weltalin.android.ycalendar.visibleTexts
import jp.co.weltalin.android.ycalendar.nameLikeTexts
import jp.co.weltalin.android.ycalendar.tap

import android.view.View
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarLockActivity
import jp.co.weltalin.android.ycalendar.rows
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarGroupDetailActivity
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.presentation.invaliddata.InvalidDataListActivity
import app.schedule.log.FolderFilterDialog
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity

/** Settings of a signed-in, synced user (SignedInDevice: login and calendar API stand-ins). */
@RunWith(RobolectricTestRunner::class)
class SettingsSignedInJobsTest {

    /**
     * JUnit runs this after every test, failing ones included, so each SignedInDevice.start made
     * in a test is matched by this stop.
     */
    @After
    fun stop() = SignedInDevice.stop()

    /** Signed in, the menu shows the account's name. */
    @Test
    fun signedInMenuShowsTheAccount() {
        SignedInDevice.start()
        val menu = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The account line may not be bound when setup returns, so the texts are only compared
        // after the GUID has appeared.
        waitUntil { menu.findViewById<TextView>(R.id.yid).text.toString() == SignedInDevice.GUID }
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.login_yid_area).visibility)
        assertEquals(listOf(SignedInDevice.NICKNAME, SignedInDevice.GUID),
            listOf(R.id.yid_name, R.id.yid).map { menu.findViewById<TextView>(it).text.toString() })
        // Every visible text in the whole window is passed to nameLikeTexts and nothing may come
        // back; because the expected list is empty, any text it flags shows up in the failure
        // message.
        assertEquals(emptyList<String>(), nameLikeTexts(visibleTexts(menu.window.decorView)))
    }

    /** The mail linkage screen shows the state the calendar API reports. */
    @Test
    fun mailLinkageShowsTheServersState() {
        val device = SignedInDevice.start()
        // Here the first flag is true and the next two are false, with -1 where the delivery test
        // below passes a time.
        device.calendar.setLinkageStatus(true, false, -1, false, -1)
        val app = RuntimeEnvironment.getApplication()
        val linkage = Robolectric.buildActivity(LinkageCalendarActivity::class.java, LinkageCalendarActivity.newMailIntent(app)).setup().get()
        // Each linkage row has its own view with the linkage_status_text id, so the lookup is
        // scoped to the mail row first.
        waitUntil { linkage.findViewById<View>(R.id.linkage_item_mail).findViewById<TextView>(R.id.linkage_status_text).text.toString() == "連携中" }
        assertEquals("連携中",
            linkage.findViewById<View>(R.id.linkage_item_mail).findViewById<TextView>(R.id.linkage_status_text).text.toString())
        assertEquals(emptyList<String>(), nameLikeTexts(visibleTexts(linkage.window.decorView)))
        // The toolbar title and header are what tell the mail variant of LinkageCalendarActivity
        // from the delivery one built with newDeliveryIntent.
        assertEquals(listOf(app.getString(R.string.linkage_mail_title), app.getString(R.string.linkage_header_mail)),
            listOf(R.id.toolbar_title, R.id.header_text).map { linkage.findViewById<TextView>(it).text.toString() })
    }

    /** The delivery linkage screen shows Yamato's and Sagawa's states under the delivery title and header. */
    @Test
    fun deliveryLinkageShowsTheServersState() {
        val device = SignedInDevice.start()
        // This is the current time in epoch seconds plus 365 × 86,400 = 31,536,000 seconds, one
        // year ahead, and it is passed as both time arguments.
        val year = System.currentTimeMillis() / 1000 + 365 * 86_400
        // These flags are the reverse of the mail test: the first is false and the other two are
        // true, each followed by the future time.
        device.calendar.setLinkageStatus(false, true, year, true, year)
        val app = RuntimeEnvironment.getApplication()
        val linkage = Robolectric.buildActivity(LinkageCalendarActivity::class.java, LinkageCalendarActivity.newDeliveryIntent(app)).setup().get()
        val linked = app.getString(R.string.linkage_status_linked)
        // Only the last delivery row is awaited before the single assertion checks both rows.
        waitUntil { linkage.findViewById<View>(R.id.linkage_item_sagawa).findViewById<TextView>(R.id.linkage_status_text).text.toString() == linked }
        // One list compares four texts at once: the toolbar title and header, then the two
        // delivery rows' status texts, each expected to equal the linked label.
        assertEquals(listOf(app.getString(R.string.linkage_delivery_title), app.getString(R.string.linkage_header_delivery), linked, linked),
            listOf(R.id.toolbar_title, R.id.header_text).map { linkage.findViewById<TextView>(it).text.toString() } +
                listOf(R.id.linkage_item_yamato, R.id.linkage_item_sagawa).map { linkage.findViewById<View>(it).findViewById<TextView>(R.id.linkage_status_text).text.toString() })
    }

    /** A service's calendars come from the master data and subscribing one is sent to the server. */
    @Test
    fun eventCalendarFromMasterIsSubscribed() {
        val device = SignedInDevice.start()
        // The master holds one service key with one group holding one calendar, remoteId 11; the
        // detail screen is later searched for that calendar's name.
        device.calendar.setEventCalendarMaster(JsonParser.parseString("""{"lastUpdatedTime":1,"eventcalendars":{"npb":{"name":"NPB",
            "remoteGuid":"ecal","groups":[{"name":"Central","calendars":[{"name":"Giants","remoteId":11}]}]}}}""").asJsonObject)
        val services = Robolectric.buildActivity(EventCalendarServiceActivity::class.java).setup().get()
        waitFor { rows(services.findViewById(R.id.recycler_view_event_calendar_add_common))
            .firstOrNull { visibleTexts(it).contains("プロ野球") } }!!.performClick()
        // Robolectric does not launch started activities, so the group detail screen is built from
        // the intent the row click left on the services screen's shadow.
        val detailIntent = shadowOf(services).nextStartedActivity
        val detail = Robolectric.buildActivity(EventCalendarGroupDetailActivity::class.java, detailIntent).setup().get()
        val calendar = waitFor { rows(detail.findViewById(R.id.recycler_view_event_calendar_add_common)).firstOrNull { visibleTexts(it).contains("Giants") } }!!
        calendar.performClick()
        // Subscribing opens a lock screen for a result; the test builds it from that request and
        // waits until it finishes itself.
        val lock = shadowOf(detail).nextStartedActivityForResult
        val locked = Robolectric.buildActivity(EventCalendarLockActivity::class.java, lock.intent).setup().get()
        waitUntil { locked.isFinishing }
        // What the finished lock screen posts back runs here, not in the next test.
        SignedInDevice.idle(1000)
        // Of the recorded calendar requests, exactly one subscription POST may be present, so a
        // duplicate post fails the test as surely as a missing one.
        assertEquals(listOf("POST v4/eventcalendar"), device.calendar.requests().filter { it.startsWith("POST v4/eventcalendar") })
    }

    /** A schedule the server refuses with an error the app can't mend itself (400-020) is listed as invalid data and can be deleted from its detail. */
    @Test
    fun refusedScheduleIsListedAsInvalidData() {
        // With sync off, the folder can be added on the calendar side before runFirstSync, so that
        // first sync already sees it.
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(100, "Home", 3, true)
        SignedInDevice.runFirstSync(device.promotion)
        val app = RuntimeEnvironment.getApplication()
        // This local folder entity matches the one added above: the device guid, id 100, the name
        // and colour id 3.
        val home = folder(device.guid, 100, "Home", ScheduleColor(ScheduleColor.Id(3), Rgb("#FCC6A6"), Rgb("#FCC6A6"), Rgb("#333333")))
        val zone = TimeZone.getDefault()
        // The start is a fixed instant of 1,800,000,000 epoch seconds, and the end is 3,600
        // seconds (one hour) later.
        val start = Unixtime.fromSeconds(1_800_000_000L)
        // The create runs on an io scheduler and is awaited, so the schedule is stored before the
        // refusal is armed and the sync starts.
        AppComponentFactory.createRemoteConfigRepository(app).createSchedule(Schedule.Internal.InternalDraft(home, Schedule.Summary2("歯医者"),
            null, null, Schedule.Time(start, start.plusSeconds(3600), zone, zone, false), emptyList(), null,
            Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null, start), zone).subscribeOn(Schedulers.io()).blockingGet()
        // This is set after the local create and before the sync screen runs, so it is that sync's
        // upload that gets refused.
        device.calendar.rejectNextEvents("400-020", "invalid event")
        val sync = Robolectric.buildActivity(SyncImmediatelyLockActivity::class.java, SyncImmediatelyLockActivity.createIntent(app)).setup().get()
        waitUntil { sync.isFinishing }
        // Only non-GET requests ending in v4/events are kept; exactly one POST shows that the
        // refused schedule was sent once in this sync.
        assertEquals(listOf("POST v4/events"), device.calendar.requests().filter { it.endsWith("v4/events") && !it.startsWith("GET") })

        val list = Robolectric.buildActivity(InvalidDataListActivity::class.java, InvalidDataListActivity.createIntent(app)).setup().get()
        waitUntil { rows(list.findViewById(R.id.recyclerView)).any { "歯医者" in visibleTexts(it) } }
        val shown = rows(list.findViewById(R.id.recyclerView)).flatMap { visibleTexts(it) }
        assertTrue(shown.toString(), "歯医者" in shown)
        // The header string is formatted with a count of 1, the single refused schedule.
        assertEquals(app.getString(R.string.search_schedule_invalid_data_hit_info, 1), list.findViewById<TextView>(R.id.hit_count_header_message).text.toString())

        // Tapped, it opens in its detail; deleted there, the list is empty when shown again.
        rows(list.findViewById(R.id.recyclerView)).first { "歯医者" in visibleTexts(it) }.performClick()
        // Peeking leaves the request queued for the next line to pop; the wait lets the tap's work
        // actually start the detail screen first.
        waitUntil { shadowOf(list).peekNextStartedActivityForResult()?.intent?.component?.className == ScheduleDetailActivity::class.java.name }
        val open = shadowOf(list).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, open.intent).setup().get()
        // The delete item may be missing right after setup, so it is clicked only once it exists.
        waitUntil { detail.findViewById<View>(R.id.toolbar_delete) != null }
        detail.findViewById<View>(R.id.toolbar_delete).performClick()
        // The short idle lets the confirmation appear; it is a FolderFilterDialog found through
        // the fragments' parent managers, and the first one has its positive button tapped.
        SignedInDevice.idle(100)
        detail.supportFragmentManager.fragments.flatMap { it.parentFragmentManager.fragments }
            .filterIsInstance<FolderFilterDialog>().first().requireView().findViewById<View>(R.id.positive).let { tap(it) }
        waitUntil { detail.isFinishing }
        // The detail's result is handed back to the list, as onActivityResult would receive it,
        // before a fresh list is built.
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        val again = Robolectric.buildActivity(InvalidDataListActivity::class.java, InvalidDataListActivity.createIntent(app)).setup().get()
        // The new list gets time to load first, because before loading it would also show no
        // matching row and the assertion would pass for the wrong reason.
        SignedInDevice.idle(500)
        assertEquals(emptyList<String>(), rows(again.findViewById(R.id.recyclerView)).flatMap { visibleTexts(it) }.filter { it == "歯医者" })
    }
}
