/*
 * Sets and cancels per-occurrence schedule alarms through AlarmManager, and forwards alarm updates
 * to a repository. schedule packs one occurrence into an Intent for AlarmService and registers it
 * under a PendingIntent whose request code comes from the key. cancel finds that PendingIntent
 * again by the same code. process runs on the single shared instance from getOrCreate: it clears
 * the repository or saves to it, and only logs failures.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.CalendarContract
import alarm.Alarm
import app.alarm.AlarmProcessor
import app.util.DebugLog
import jp.co.weltalin.android.ycalendar.ServiceProvider

class AlarmScheduler private constructor(application: Application) : AlarmProcessor {

    private val repository = ServiceProvider.createAdModule(application)
    private val app = application

    /** For the older alarm service, which sets one alarm a schedule occurrence. */
    constructor(context: Context) : this(context.applicationContext as Application)

    /**
     * Sets the alarm of one schedule occurrence: at [at], [AlarmService] shows the schedule's
     * notification. [key] tells the alarms apart (see [cancel]).
     *
     * @param eventType 1 a device calendar's schedule, 2 the app's
     */
    fun schedule(key: Long, at: java.util.Date, title: String?, minutes: Int, colorId: Int, start: Long, id: Long, eventType: Int) {
        val intent = Intent(app, AlarmService::class.java)
            .putExtra("title", title).putExtra("min", minutes).putExtra("id", id)
            .putExtra("start", start).putExtra("eventType", eventType).putExtra("color", colorId)
        if (eventType == 1) intent.putExtra("calid", calendarIdOf(id))
        // The request code is key.toInt(), so only the low 32 bits of the key count, and cancel
        // must receive that same Int. FLAG_UPDATE_CURRENT makes a repeat call with the same code
        // replace the extras of the existing PendingIntent.
        val operation = PendingIntent.getService(app, key.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From Android 12 (S) on, exact alarms need the exact-alarm permission. Without it the
        // inexact call is used, and the alarm may fire later than at.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.time, operation)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.time, operation)
        }
    }

    /** Cancels the alarm [schedule] set under [key]. */
    fun cancel(key: Int) {
        // Extras take no part in PendingIntent matching, so a bare Intent to AlarmService finds
        // the one schedule made with this code. FLAG_NO_CREATE yields null instead of creating
        // one, and then there is nothing to cancel.
        val operation = PendingIntent.getService(app, key, Intent(app, AlarmService::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) ?: return
        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(operation)
        // This also invalidates the PendingIntent itself, so a later cancel with the same key
        // finds nothing.
        operation.cancel()
    }

    /** The device calendar that holds event [eventId], or -1. */
    private fun calendarIdOf(eventId: Long): Long =
        app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.CALENDAR_ID),
            CalendarContract.Events._ID + " = ?", arrayOf(eventId.toString()), null)?.use {
            // Gives -1 when no row matches or the query returns no cursor.
            if (it.moveToFirst()) it.getLong(0) else -1L
        } ?: -1L

    @Synchronized
    override fun process(alarm: Alarm?): io.reactivex.disposables.Disposable {
        val completable = if (alarm == null) {
            repository.clearEvents()
        } else {
            repository.saveAlarm(alarm)
        }
        // Success is ignored and failures are only logged, never rethrown.
        return completable.subscribe({
            // do nothing
        }, { e ->
            DebugLog.warnWithThrowable(TAG, "reset alarm error", e)
        })
    }

    companion object {
        @Volatile
        private var INSTANCE: AlarmProcessor? = null
        private val TAG = AlarmScheduler::class.java.simpleName

        @JvmStatic
        fun getOrCreate(application: Application): AlarmProcessor {
            // Double-checked locking: the volatile read lets the fast path skip the lock, and the
            // second read inside the lock stops two racing callers from building two instances.
            return INSTANCE ?: synchronized(AlarmScheduler::class.java) {
                INSTANCE
                    ?: AlarmScheduler(application).also { INSTANCE = it }
            }
        }
    }
}
