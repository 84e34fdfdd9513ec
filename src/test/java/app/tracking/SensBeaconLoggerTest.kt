/*
 * Checks what SensBeaconLogger sends, read back from the log lines under the CustomLogSender tag.
 * A StartActivity launch must produce an event with an exepoint field. Changing the space tag must
 * send a page view. A page-parameter log under a tag the logger does not know must send nothing
 * and must not throw.
 */
package app.tracking

import android.content.Intent
import jp.co.weltalin.android.ycalendar.StartActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLog

/**
 * SensBeaconLogger: starting the app from StartActivity counts the start as an
 * execute point, which reaches the CustomLog sender stand-in as an "exepoint" event.
 */
@RunWith(RobolectricTestRunner::class)
class SensBeaconLoggerTest {

    @Test
    fun appStartIsCountedAsAnExecutePoint() {
        // Lets exact alarms be scheduled during the StartActivity start, before the activity is
        // created.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java).putExtra("APP_ACTIVITY_ID", 22))
            .create()

        val sent = ShadowLog.getLogsForTag("CustomLogSender").map { it.msg }
        assertTrue(sent.toString(), sent.any { it.startsWith("event YOUR_HIERARCHY_ID ") && it.contains("exepoint=") })
    }

    @Test
    fun aPageViewAfterChangingTheTagGoesToTheNewTagsSpace() {
        val logger = SensBeaconLogger(RuntimeEnvironment.getApplication(), "calendar.month")
        // Clears the log after construction, so only what setSpaceTagName sends is checked.
        ShadowLog.clear()

        logger.setSpaceTagName("calendar.list")

        val sent = ShadowLog.getLogsForTag("CustomLogSender").map { it.msg }
        // The page view goes out under the numeric space id of the new tag.
        assertTrue(sent.toString(), sent.any { it.startsWith("view 2080376971 ") })
    }

    @Test
    fun aPageParamLogUnderAnUnknownTagSendsNothingAndDoesNotThrow() {
        val logger = SensBeaconLogger(RuntimeEnvironment.getApplication(), "no.such.tag")
        ShadowLog.clear()

        // The test passes only if this call does not throw.
        logger.sendPageParamLog(hashMapOf("s_src" to "mail"))

        assertTrue(ShadowLog.getLogsForTag("CustomLogSender").isEmpty())
    }
}
