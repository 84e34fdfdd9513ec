package jp.co.weltalin.android.ycalendar.presentation.update

import jp.co.weltalin.android.ycalendar.AppComponentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import jp.co.weltalin.android.ycalendar.waitFor

/**
 * After an update the update screen runs its migration (at least three seconds)
 * and returns to StartActivity with the extras it was given, the action id cleared.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {

    @Test
    fun runsTheUpdateThenReturnsToStart() {
        val app = RuntimeEnvironment.getApplication()
        // The version the last run was updated to.
        AppComponentFactory.createSearchRepository(app).setPageIndex(300)
        val intent = UpdateActivity.createIntent(app)
            .putExtra("APP_ACTIVITY_ID", 22)
            .putExtra("start_with", "start_with_update_notice")
        val activity = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()

        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("jp.co.weltalin.android.ycalendar.StartActivity", next?.component?.className)
        assertEquals(0, next?.getIntExtra("APP_ACTIVITY_ID", -1))
        assertEquals("start_with_update_notice", next?.getStringExtra("start_with"))
        assertTrue(activity.isFinishing)
    }
}
