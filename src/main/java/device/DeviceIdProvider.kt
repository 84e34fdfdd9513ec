/*
 * Serves as the TokenProvider by returning the device id that SensBeaconLogger gives for the held
 * context.
 */
package device

import android.content.Context
import app.tracking.SensBeaconLogger
import device2.TokenProvider

class DeviceIdProvider(private val context: Context): TokenProvider {

    override fun getToken(): String {
        return SensBeaconLogger.getDeviceId(context)
    }
}
