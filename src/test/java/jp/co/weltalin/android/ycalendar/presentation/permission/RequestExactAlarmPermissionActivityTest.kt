package jp.co.weltalin.android.ycalendar.presentation.permission

import android.content.Intent
import android.provider.Settings
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * Without the exact-alarm grant the screen sends the user to the system setting;
 * once granted it goes on to StartActivity with the extras its caller gave.
 */
@RunWith(RobolectricTestRunner::class)
class RequestExactAlarmPermissionActivityTest {

    @Test
    fun asksForTheGrantThenGoesOnWhereTheCallerSaid() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val intent = RequestExactAlarmPermissionActivity.createIntent(RuntimeEnvironment.getApplication())
            .putExtra("APP_ACTIVITY_ID", 22)
        val controller = Robolectric.buildActivity(RequestExactAlarmPermissionActivity::class.java, intent).setup()
        val activity = controller.get()

        activity.findViewById<android.view.View>(R.id.request).performClick()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity?.action)

        // Back from the system setting with the grant.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        controller.pause().resume()
        val next: Intent? = shadowOf(activity).nextStartedActivity
        assertEquals("jp.co.weltalin.android.ycalendar.StartActivity", next?.component?.className)
        assertEquals(22, next?.getIntExtra("APP_ACTIVITY_ID", 0))
    }
}
