package util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import app.util.ScheduledJobHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * What the notification services do around their work: keep the CPU awake from [begin] to [end]
 * and skip intents and states the background work must not run on.
 */
object AppUtils {
    /** The service a wake lock is held for; its name tags the lock. */
    enum class ServiceType { REMINDER, NOTIFICATION, WEATHER_NOTICE }

    // At most ten minutes, so a service that never reaches end cannot drain the battery.
    private const val WAKE_LOCK_TIMEOUT_MILLIS = 10 * 60 * 1000L

    private val wakeLocks = ConcurrentHashMap<Service, PowerManager.WakeLock>()

    @JvmStatic
    fun begin(service: Service, context: Context, type: ServiceType) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ycalendar:" + type.name)
        wakeLock.acquire(WAKE_LOCK_TIMEOUT_MILLIS)
        wakeLocks.put(service, wakeLock)?.let { if (it.isHeld) it.release() }
    }

    @JvmStatic
    fun end(service: Service) {
        wakeLocks.remove(service)?.let { if (it.isHeld) it.release() }
    }

    /** A null intent (a restarted service) carries no work. */
    @JvmStatic
    fun isIgnorable(intent: Intent?): Boolean = ScheduledJobHelper.isIntentNull(intent)

    /** The background work runs only once the data has been synced and the database is usable. */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = ScheduledJobHelper.isJobReady(context)
}
