package jp.co.weltalin.android.ycalendar.presentation.settings

import android.view.View
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.LinkageApiImpl
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        // The linkage API client is built once with the server address of its first caller.
        LinkageApiImpl::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val device = SignedInDevice.start()
        device.calendar.setLinkageStatus(true, false, -1, false, -1)
        val app = RuntimeEnvironment.getApplication()
        val linkage = Robolectric.buildActivity(LinkageCalendarActivity::class.java, LinkageCalendarActivity.newMailIntent(app)).setup().get()
        SignedInDevice.idle(500)
        assertEquals(app.getString(R.string.linkage_status_linked),
            linkage.findViewById<View>(R.id.linkage_item_mail).findViewById<TextView>(R.id.linkage_status_text).text.toString())
    }
}
