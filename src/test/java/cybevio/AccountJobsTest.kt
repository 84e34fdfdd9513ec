package cybevio

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsDetailsActivity
import jp.co.weltalin.cybevio.YJLoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 10 (account), jobs 2 and 5: log out from the settings details; recovery from the start. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun tearDown() = SignedInDevice.stop()

    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun logOutFromTheSettingsDetailsDropsTheTokenAndTheSyncAccount() {
        SignedInDevice.start()
        val screen = Robolectric.buildActivity(SettingsDetailsActivity::class.java,
            Intent(app, SettingsDetailsActivity::class.java)).setup()
        val settings = screen.get()
        val row = settings.findViewById<View>(R.id.layout_login_yid)
        assertEquals("taro", row.findViewById<TextView>(R.id.summary).text.toString())

        row.performClick()
        SignedInDevice.idle(500)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right))
        SignedInDevice.idle(1000)
        val logout = shadowOf(settings).nextStartedActivityForResult
        screen.pause()
        @Suppress("UNCHECKED_CAST")
        val sdk = Robolectric.buildActivity(Class.forName(logout.intent.component!!.className) as Class<Activity>,
            logout.intent).create().get()
        shadowOf(settings).receiveResult(logout.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        screen.resume()
        SignedInDevice.idle(500)

        assertEquals(Activity.RESULT_OK, shadowOf(sdk).resultCode)
        assertNull(YJLoginManager.getInstance().getAccessToken(app))
        assertNull(AppComponentFactory.createEventRepository(app).getCurrentGuid())
        assertFalse(CalendarPreferences.getInstance(app).isLoggedIn)
        assertEquals(settings.getString(R.string.setting_title_main), row.findViewById<TextView>(R.id.details_subject).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.summary).visibility)
    }
}
