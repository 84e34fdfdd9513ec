package tracker

import android.app.Activity
import android.util.Log

/**
 * Remembers the screen the app was last started through and when, for the logs.
 */
object ActivityTracker {
    private const val TAG = "ActivityTracker"

    @Volatile
    var lastStarted: String? = null
        private set

    @Volatile
    var lastStartedAtMillis: Long = 0L
        private set

    fun track(activity: Activity) {
        lastStarted = activity.javaClass.name
        lastStartedAtMillis = System.currentTimeMillis()
        Log.i(TAG, "started through $lastStarted")
    }
}
