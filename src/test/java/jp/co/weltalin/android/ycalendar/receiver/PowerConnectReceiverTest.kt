/*
 * Checks PowerConnectReceiver by the events logged under the CustomLogSender tag. broadcast sends
 * an action to the app's own package, idles the main looper so the receiver runs, and returns only
 * the lines added since, so lines from earlier calls don't count. Each known action must yield
 * exactly one event line, while other actions are handed to the receiver directly and must add
 * none.
 */
package jp.co.weltalin.android.ycalendar.receiver

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The config puts a plain Application in place, so the app's own Application class does not run in
 * these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PowerConnectReceiverTest {

    /** The events the CustomLog sender stand-in was handed, oldest first. */
    private fun sent() = ShadowLog.getLogsForTag("CustomLogSender").map { it.msg }

    private fun broadcast(action: String): List<String> {
        val context = RuntimeEnvironment.getApplication()
        // The line count is taken first so that drop returns only this broadcast's events.
        val before = sent().size
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        return sent().drop(before)
    }

    /**
     * Each action's full expected line is compared, so a second event or a different exepoint
     * value fails.
     */
    @Test
    fun knownPowerConnectActionsAreCountedUnderTheirEvent() {
        assertEquals(listOf("event YOUR_HIERARCHY_ID execute_powerconnect {exepoint=dialog_tapped_negative}"),
            broadcast("jp.co.weltalin.android.lib.powerconnect.DialogTappedNegative"))
        assertEquals(listOf("event YOUR_HIERARCHY_ID execute_powerconnect {exepoint=notification_show}"),
            broadcast("jp.co.weltalin.android.lib.powerconnect.NotificationShow"))
    }

    @Test
    fun otherActionsSendNothing() {
        val receiver = PowerConnectReceiver()
        val context = RuntimeEnvironment.getApplication()
        // Taken before the two calls, this count must stay unchanged after them.
        val before = sent().size
        // An unknown action with the prefix, and an action without it, reach the receiver directly.
        receiver.onReceive(context, Intent("jp.co.weltalin.android.lib.powerconnect.Unknown"))
        receiver.onReceive(context, Intent("jp.co.weltalin.other.DialogShow"))
        assertEquals(before, sent().size)
    }
}
