package jp.co.weltalin.android.ycalendar

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import app.calendar.model.Unixtime
import org.junit.Assert.assertFalse
import org.junit.After
import java.io.File
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity

/** Where StartActivity sends the user. */
@RunWith(RobolectricTestRunner::class)
class StartActivityRouteTest {

    /** Starts StartActivity with the given extras and returns the class name of the screen it opens. */
    private fun route(extras: Intent.() -> Unit = {}): String? = routeIntent(true, extras)?.component?.className

    /** Starts StartActivity with the given extras and returns the intent of the screen it opens. */
    private fun routeIntent(exactAlarms: Boolean = true, extras: Intent.() -> Unit = {}): Intent? {
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, StartActivity::class.java).apply(extras)
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent).create().get()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * A fresh install. The settings stores are app-wide singletons that outlive one test, so what an
     * earlier test stored is cleared here.
     */
    @Before
    fun freshInstall() {
        val settings = AppComponentFactory.createSearchRepository(RuntimeEnvironment.getApplication())
        settings.setViewDate(Unixtime.fromMillis(0L))
        settings.setPageIndex(0)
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
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        installed.versionCode = 4
        returningUser()
        // Version 4 opens its calendar; then the app is updated to version 5.
        Robolectric.buildActivity(CalendarActivity::class.java).setup()
        installed.versionCode = 5
        val next = routeIntent { putExtra("APP_ACTIVITY_ID", 22) }
        assertEquals(
            "jp.co.weltalin.android.ycalendar.presentation.update.UpdateActivity",
            next?.component?.className
        )
        assertFalse(next!!.getIntExtra("APP_ACTIVITY_ID", 0) == 0)
    }

    @After
    fun signOut() {
        SignedInDevice.stop()
    }

    @Test
    fun pendingCalendarMigrationLeadsToTheMigrationScreen() {
        syncedUser()
        // The app information the last start loaded says that the calendar migration is offered.
        File(RuntimeEnvironment.getApplication().filesDir, "calendarInfo.json")
            .writeText("{\"yj_app_calendar_migration_visibility\":\"1\"}")
        // A schedule notice opened the calendar in between, whose today sheet check ran.
        Robolectric.buildActivity(CalendarActivity::class.java, CalendarActivity.createDetailIntent(
            RuntimeEnvironment.getApplication(), System.currentTimeMillis(), null)).setup()
        val checks = AppComponentFactory.createAlarmRepository(RuntimeEnvironment.getApplication())
        waitUntil { checks.getTagDate() != null }
        assertEquals(
            "jp.co.weltalin.android.ycalendar.presentation.yjappcalendar.YjAppCalendarMigrationActivity",
            route()
        )
    }

    @Test
    fun actionIdLeadsToTheScreenSettingManagerPicks() {
        syncedUser()
        val p = "jp.co.weltalin.android.ycalendar."
        val expected = mapOf(
            22 to p + "presentation.calendar.CalendarActivity/23",   // month calendar
            1 to p + "schedule.ScheduleEditActivity/0",               // new schedule
            32 to p + "presentation.calendar.CalendarActivity/32",   // schedule detail
            3 to p + "presentation.detour.DetourActivity/0",          // detour
            13 to p + "setting.QuickToolSettingsActivity/0")
        expected.forEach { (id, screen) ->
            val next = routeIntent { putExtra("APP_ACTIVITY_ID", id) }
            assertEquals(screen, next?.component?.className + "/" + next?.getIntExtra("APP_ACTIVITY_ID", 0))
        }
    }
}
