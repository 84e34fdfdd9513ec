package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * Issue 3, job 1: where StartActivity sends the user. The activity is looked up by name, so this
 * compiles while the start classes are still out of the build (the tests are then skipped).
 */
@RunWith(StartRunner.Runner::class)
class StartActivityRouteTest {

    @Suppress("UNCHECKED_CAST")
    private fun startClass(): Class<out Activity>? = try {
        Class.forName("jp.co.weltalin.android.ycalendar.StartActivity") as Class<out Activity>
    } catch (e: ClassNotFoundException) {
        null
    }

    /** Starts StartActivity with the given extras and returns the class name of the screen it opens. */
    private fun route(extras: Intent.() -> Unit = {}): String? {
        val cls = startClass()
        assumeTrue("StartActivity is not in the build yet", cls != null)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, cls).apply(extras)
        val activity = Robolectric.buildActivity(cls!!, intent).create().get()
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunLeadsToTheTutorial() {
        assertEquals(
            "jp.co.weltalin.android.ycalendar.presentation.tutorial.TutorialActivity",
            route { putExtra("APP_ACTIVITY_ID", 22) }
        )
    }
}
