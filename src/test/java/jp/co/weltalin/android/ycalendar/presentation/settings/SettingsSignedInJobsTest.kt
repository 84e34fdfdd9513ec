package jp.co.weltalin.android.ycalendar.presentation.settings

import jp.co.weltalin.android.ycalendar.visibleTexts

import android.view.View
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarLockActivity
import jp.co.weltalin.android.ycalendar.rows
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarGroupDetailActivity
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity

/** Issue 12 jobs of a signed-in, synced user (SignedInDevice: login and calendar API stand-ins). */
@RunWith(RobolectricTestRunner::class)
class SettingsSignedInJobsTest {

    @After
    fun stop() = SignedInDevice.stop()

    /** Job 1: signed in, the menu shows the account's name. */
    @Test
    fun signedInMenuShowsTheAccount() {
        SignedInDevice.start()
        val menu = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        SignedInDevice.idle(300)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.login_yid_area).visibility)
        assertEquals(listOf(SignedInDevice.NICKNAME, SignedInDevice.GUID),
            listOf(R.id.yid_name, R.id.yid).map { menu.findViewById<TextView>(it).text.toString() })
    }

    /** Job 7: the mail linkage screen shows the state the calendar API reports. */
    @Test
    fun mailLinkageShowsTheServersState() {
        val device = SignedInDevice.start()
        device.calendar.setLinkageStatus(true, false, -1, false, -1)
        val app = RuntimeEnvironment.getApplication()
        val linkage = Robolectric.buildActivity(LinkageCalendarActivity::class.java, LinkageCalendarActivity.newMailIntent(app)).setup().get()
        SignedInDevice.idle(500)
        assertEquals(app.getString(R.string.linkage_status_linked),
            linkage.findViewById<View>(R.id.linkage_item_mail).findViewById<TextView>(R.id.linkage_status_text).text.toString())
    }

    /** Job 6: a service's calendars come from the master data and subscribing one is sent to the server. */
    @Test
    fun eventCalendarFromMasterIsSubscribed() {
        val device = SignedInDevice.start()
        device.calendar.setEventCalendarMaster(JsonParser.parseString("""{"lastUpdatedTime":1,"eventcalendars":{"npb":{"name":"NPB",
            "remoteGuid":"ecal","groups":[{"name":"Central","calendars":[{"name":"Giants","remoteId":11}]}]}}}""").asJsonObject)
        val services = Robolectric.buildActivity(EventCalendarServiceActivity::class.java).setup().get()
        SignedInDevice.idle(500)
        rows(services.findViewById(R.id.recycler_view_event_calendar_add_common))
            .first { visibleTexts(it).contains(services.getString(R.string.event_calendar_service_npb)) }.performClick()
        val detailIntent = shadowOf(services).nextStartedActivity
        val detail = Robolectric.buildActivity(EventCalendarGroupDetailActivity::class.java, detailIntent).setup().get()
        SignedInDevice.idle(300)
        val calendar = rows(detail.findViewById(R.id.recycler_view_event_calendar_add_common)).first { visibleTexts(it).contains("Giants") }
        calendar.performClick()
        val lock = shadowOf(detail).nextStartedActivityForResult
        val locked = Robolectric.buildActivity(EventCalendarLockActivity::class.java, lock.intent).setup().get()
        val until = System.currentTimeMillis() + 10000
        while (!locked.isFinishing && System.currentTimeMillis() < until) SignedInDevice.idle(50)
        // What the finished lock screen posts back runs here, not in the next test.
        SignedInDevice.idle(1000)
        assertEquals(listOf("POST v4/eventcalendar"), device.calendar.requests().filter { it.startsWith("POST v4/eventcalendar") })
    }
}
