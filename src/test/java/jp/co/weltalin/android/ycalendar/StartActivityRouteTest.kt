package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import app.calendar.model.Unixtime
import app.place.TutorialStatus
import org.junit.Assert.assertFalse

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
    private fun route(extras: Intent.() -> Unit = {}): String? = routeIntent(true, extras)?.component?.className

    /** Starts StartActivity with the given extras and returns the intent of the screen it opens. */
    private fun routeIntent(exactAlarms: Boolean = true, extras: Intent.() -> Unit = {}): Intent? {
        val cls = startClass()
        assumeTrue("StartActivity is not in the build yet", cls != null)
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, cls).apply(extras)
        val activity = Robolectric.buildActivity(cls!!, intent).create().get()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * A fresh install. The settings stores are app-wide singletons that outlive one test, so what an
     * earlier test stored is cleared here.
     */
    @Before
    fun freshInstall() {
        if (startClass() == null) return
        val settings = AppComponentFactory.createSearchRepository(RuntimeEnvironment.getApplication())
        settings.setViewDate(Unixtime.fromMillis(0L))
        settings.setPageIndex(0)
    }

    /** What an earlier run leaves behind: a start time and the tutorial done. */
    private fun returningUser() {
        val settings = AppComponentFactory.createSearchRepository(RuntimeEnvironment.getApplication())
        settings.setViewDate(Unixtime.fromMillis(System.currentTimeMillis() - 86_400_000L))
        settings.setMonthState(TutorialStatus.COMPLETE)
    }

    @Test
    fun firstRunLeadsToTheTutorial() {
        assertEquals(
            "jp.co.weltalin.android.ycalendar.presentation.tutorial.TutorialActivity",
            route { putExtra("APP_ACTIVITY_ID", 22) }
        )
    }

    @Test
    fun returningUserWithoutSyncedSchedulesLeadsToSyncPromotion() {
        returningUser()
        assertEquals(
            "jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity",
            route { putExtra("APP_ACTIVITY_ID", 22) }
        )
    }

    @Test
    fun withoutExactAlarmsItAsksForThePermissionAndForwardsTheExtras() {
        val next = routeIntent(exactAlarms = false) { putExtra("APP_ACTIVITY_ID", 26) }
        assertEquals(
            "jp.co.weltalin.android.ycalendar.presentation.permission.RequestExactAlarmPermissionActivity",
            next?.component?.className
        )
        assertEquals(26, next?.getIntExtra("APP_ACTIVITY_ID", 0))
    }

    @Test
    fun afterAnUpdateItShowsTheUpdateScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 5
        returningUser()
        // The version whose update notice was last shown is older than the installed one.
        AppComponentFactory.createSearchRepository(app).setPageIndex(4)
        val next = routeIntent { putExtra("APP_ACTIVITY_ID", 22) }
        assertEquals(
            "jp.co.weltalin.android.ycalendar.presentation.update.UpdateActivity",
            next?.component?.className
        )
        assertFalse(next!!.getIntExtra("APP_ACTIVITY_ID", 0) == 0)
    }
}
