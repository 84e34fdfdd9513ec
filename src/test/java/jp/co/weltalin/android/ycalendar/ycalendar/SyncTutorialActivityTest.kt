/*
 * Builds the sync tutorial activity from its own factory intent, clicks the never button, and
 * checks all three effects together: the calendar's main activity is started with the new-task and
 * clear-task flags, the tutorial is finishing, and the disabled flag is stored in the app
 * preferences.
 */
package jp.co.weltalin.android.ycalendar.ycalendar

import android.content.Intent
import app.settings.AppPreferences
import jp.co.weltalin.android.ycalendar.MainActivity
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The login tutorial opened from its notification intent; "never" stops it and returns to the calendar. */
@RunWith(RobolectricTestRunner::class)
class SyncTutorialActivityTest {

    @Test
    fun neverTurnsTheTutorialOffAndOpensTheCalendar() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SyncTutorialActivity::class.java, SyncTutorialActivity.createIntent(app))
            .setup().get()
        screen.findViewById<android.view.View>(R.id.never).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The whole flag set is compared, so the intent must carry exactly these two flags and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(screen.isFinishing)
        // The flag is read through the same preferences singleton the app uses, under the key
        // SYNC_TUTORIAL_DISABLED.
        assertTrue(AppPreferences.getInstance(app).getBoolean("SYNC_TUTORIAL_DISABLED"))
    }
}
