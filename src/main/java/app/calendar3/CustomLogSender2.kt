/*
 * Sends calendar jump events through SensBeaconLogger; with a null client, both methods do
 * nothing.
 */
package app.calendar3

import app.tracking.SensBeaconLogger
import app.tracking.TapAction

class CustomLogSender2(private var customLoggerClient: SensBeaconLogger?) : LogSender {

    override fun logCancel() {
        customLoggerClient?.logEventSafe(TapAction.CAL_JUMP_CNL)
    }

    override fun logJump(jump: Int) {
        // The month distance is sent as its decimal string.
        customLoggerClient?.logOneEventValue(TapAction.CAL_JUMP_DO, jump.toString())
    }
}
