/*
 * Walks the first-run tutorial for a user who is not signed in yet. The login screen and the first
 * sync's lock screen are built from the intents the tutorial starts, and their results are handed
 * back with receiveResult. The test checks that completion is stored before the sync and that the
 * calendar screen is started last.
 */
package jp.co.weltalin.android.ycalendar.presentation.tutorial

import android.widget.TextView
import app.place.TutorialStatus
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.cybevio.sso.BaseLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import jp.co.weltalin.android.ycalendar.started
import jp.co.weltalin.android.ycalendar.waitUntil

/** The first-run steps, from the tutorial's own intent. */
@RunWith(RobolectricTestRunner::class)
class TutorialJobTest {

    @After
    fun signOut() = SignedInDevice.stop()

    @Test
    fun stepsEndOnTheMonthCalendarAndAreRemembered() {
        val app = RuntimeEnvironment.getApplication()
        // Sign-in and sync are both left to the tutorial; a folder is added on the calendar side
        // so the first sync has one to fetch.
        val device = SignedInDevice.start(sync = false, signIn = false)
        device.calendar.addFolder(1, "マイカレンダー", 1, true)
        // The notification permission is granted up front, so the notification page has nothing to
        // ask and the steps end there.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, TutorialActivity.createIntent(app)).setup().get()
        val enter = tutorial.findViewById<TextView>(R.id.text_tutorial_enter)

        // Sign-in page: the login SDK screen signs the user in and hands back its result.
        enter.performClick()
        val login = shadowOf(tutorial).nextStartedActivityForResult
        // The login intent gets a code built from the device guid before the login screen is built
        // from it.
        login.intent.putExtra(BaseLoginActivity.EXTRA_CODE, "code-" + device.guid)
        val sdk = started(login.intent).setup().get()
        shadowOf(tutorial).receiveResult(login.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        // Idling gives the tutorial time to move on to its next page after the login result.
        SignedInDevice.idle(2100)
        // Weather page: skipped. Notification page: already allowed, so the steps end.
        tutorial.findViewById<TextView>(R.id.text_tutorial_skip_btn).performClick()
        SignedInDevice.idle(2100)
        enter.performClick()
        // The tutorial state is read right after the last tap, before the first sync has run.
        assertEquals(TutorialStatus.COMPLETE, AppComponentFactory.createSearchRepository(app).getDayState())

        // The first sync runs, then the month calendar opens.
        val sync = shadowOf(tutorial).nextStartedActivityForResult
        val lock = started(sync.intent).setup().get()
        // The first sync is given an explicit 15000 limit.
        waitUntil(15000) { lock.isFinishing }
        shadowOf(tutorial).receiveResult(sync.intent, shadowOf(lock).resultCode, shadowOf(lock).resultIntent)
        assertEquals("jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity",
            shadowOf(tutorial).nextStartedActivity?.component?.className)
    }
}
