package jp.co.weltalin.android.ycalendar.alarm

import android.app.Application
import alarm.Alarm
import app.alarm.AlarmProcessor
import app.util.DebugLog
import jp.co.weltalin.android.ycalendar.ServiceProvider

class AlarmScheduler private constructor(application: Application) : AlarmProcessor {

    private val repository = ServiceProvider.createAdModule(application)

    /**
     * Synchronized so save and clear calls from concurrent receivers are issued one at a time.
     */
    @Synchronized
    override fun process(alarm: Alarm?): io.reactivex.disposables.Disposable {
        // A null alarm clears the stored events instead of saving one.
        val completable = if (alarm == null) {
            repository.clearEvents()
        } else {
            repository.saveAlarm(alarm)
        }
        // Errors are only logged, never propagated to the caller.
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
            // Double-checked locking on the volatile field. The first Application passed wins, and
            // later arguments are ignored.
            return INSTANCE ?: synchronized(AlarmScheduler::class.java) {
                INSTANCE
                    ?: AlarmScheduler(application).also { INSTANCE = it }
            }
        }
    }
}
