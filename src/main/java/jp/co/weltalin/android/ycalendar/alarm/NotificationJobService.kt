/*
 * Runs a notification reset as a scheduled job: schedule registers it under the RESET_NOTIFICATION
 * code, and onStartJob hands AlarmScheduler processing to a background thread, keeping the
 * resulting Disposable so onStopJob can cancel it.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.job.JobParameters
import android.content.Context
import android.os.PersistableBundle
import app.job.ScheduledJobService
import io.reactivex.disposables.Disposable
import app.util.ScheduledJobHelper
import app.util.UpdateType
import java.util.concurrent.Executors

class NotificationJobService : ScheduledJobService() {
    companion object {
        @JvmStatic
        fun schedule(context: Context, extras: PersistableBundle) {
            ScheduledJobService.schedule(context, extras, UpdateType.RESET_NOTIFICATION.code, NotificationJobService::class.java.name)
        }
    }

    private var runningTask: Disposable? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        if (params?.extras != null) {
            super.onStartJob(params)

            // Calling shutdown right after submit still lets the queued task run; it only refuses
            // new tasks.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                if (!ScheduledJobHelper.isJobReady(applicationContext)) {
                    jobFinished(jobParams, false)
                    return@submit
                }

                // Kept so onStopJob can dispose it; jobFinished with false asks for no reschedule.
                runningTask = AlarmScheduler.getOrCreate(application).process(null)
                jobFinished(jobParams, false)
            }
            executor.shutdown()
        }

        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        runningTask?.dispose()

        super.onStopJob(params)

        return false
    }
}
