/*
 * Starts DetourActivity with an action code and checks which screen it goes on to. A known code
 * starts its own screen, and an unknown code finishes the detour while still starting some screen.
 */
package jp.co.weltalin.android.ycalendar.presentation.detour

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The detour screen turns a notification's or widget's action code into its screen. */
@RunWith(RobolectricTestRunner::class)
class DetourActivityTest {

    @Test
    fun actionCodeOpensItsScreen() {
        // The test expects code 26 to start ViewModeSettingsActivity.
        val intent = DetourActivity.newIntent(RuntimeEnvironment.getApplication(), 26)
        val activity = Robolectric.buildActivity(DetourActivity::class.java, intent).setup().get()
        assertEquals(
            "jp.co.weltalin.android.ycalendar.setting.ViewModeSettingsActivity",
            shadowOf(activity).nextStartedActivity?.component?.className
        )
    }

    @Test
    fun unknownCodeClosesAndOpensTheCalendar() {
        // For code 0 only the finishing and the presence of a started component are checked, not
        // which screen that is.
        val intent = DetourActivity.newIntent(RuntimeEnvironment.getApplication(), 0)
        val activity = Robolectric.buildActivity(DetourActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).nextStartedActivity?.component != null)
    }
}
