package jp.co.weltalin.android.ycalendar.receiver

import android.app.Application
import android.content.Intent
import android.os.Looper
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PowerConnectReceiverTest {

    private fun broadcast(action: String): List<String> {
        val context = RuntimeEnvironment.getApplication()
        val before = SmartSensorClient.getSentEvents().size
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val events = SmartSensorClient.getSentEvents()
        return events.subList(before, events.size)
    }

    @Test
    fun knownPowerConnectActionsAreCountedUnderTheirEvent() {
        assertEquals(listOf("DIALOG_TAPPED_NEGATIVE"),
            broadcast("jp.co.weltalin.android.lib.powerconnect.DialogTappedNegative"))
        assertEquals(listOf("NOTIFICATION_SHOW"),
            broadcast("jp.co.weltalin.android.lib.powerconnect.NotificationShow"))
    }

    @Test
    fun otherActionsSendNothing() {
        val receiver = PowerConnectReceiver()
        val context = RuntimeEnvironment.getApplication()
        val before = SmartSensorClient.getSentEvents().size
        // An unknown action with the prefix, and an action without it, reach the receiver directly.
        receiver.onReceive(context, Intent("jp.co.weltalin.android.lib.powerconnect.Unknown"))
        receiver.onReceive(context, Intent("jp.co.weltalin.other.DialogShow"))
        assertEquals(before, SmartSensorClient.getSentEvents().size)
    }
}
