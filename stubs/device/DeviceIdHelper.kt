package device

import android.content.Context
import java.util.UUID

/**
 * Stand-in for the login SDK's device id: a random id made on first use and kept in the app's
 * preferences, the same for every later call.
 */
object DeviceIdHelper {
    private const val PREFS = "cybevio_device"
    private const val KEY = "device_id"

    @JvmStatic
    fun getDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }
    }
}
