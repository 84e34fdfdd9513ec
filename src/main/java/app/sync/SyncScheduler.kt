/*
 * Schedules SyncWorker runs through WorkManager: one periodic job, a one-shot slot shared by
 * silent and startup syncs, and an appending queue for syncs triggered by push notifications.
 * Every request needs a connected network and carries the "SYNC" tag, so observeSyncWork reports
 * all of them. The other tags say which kind of run it is.
 */
package app.sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.calendar.model.Unixtime
import app.random.RandomSource
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.ycalendar.presentation.backgrounds.sync.SyncWorker

class SyncScheduler(context: Context) {
  private val workManager: WorkManager = WorkManager.getInstance(context)
  /**
   * Picked once per instance, between 10 and 420, and used as seconds for the exponential backoff
   * start delay, so the delay differs from one instance to the next.
   */
  private val backoffDelayMillis = RandomSource.nextLong(10, 7 * 60)

  private fun enqueuePeriodic(policy: ExistingPeriodicWorkPolicy) {
    // The job runs every 4 hours, with WorkManager free to run it at any time in the last hour of
    // each period.
    val request = PeriodicWorkRequestBuilder<SyncWorker>(4, TimeUnit.HOURS, 1, TimeUnit.HOURS)
      .addTag("SYNC")
      .addTag("PERIODIC")
      .setConstraints(buildNetworkConstraints())
      .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, backoffDelayMillis, TimeUnit.SECONDS)
      .build()
    workManager.enqueueUniquePeriodicWork("PERIODIC_SYNC_V3", policy, request)
  }

  private fun buildNetworkConstraints() = Constraints.Builder()
    .setRequiredNetworkType(NetworkType.CONNECTED)
    .build()

  /**
   * Cancels only the work under the names "PERIODIC_SYNC" and "PERIODIC_SYNC_V2"; work enqueued by
   * enqueuePeriodic under "PERIODIC_SYNC_V3" is left running.
   */
  fun cancelPeriodicSyncs() {
    workManager.cancelUniqueWork("PERIODIC_SYNC")
    workManager.cancelUniqueWork("PERIODIC_SYNC_V2")
  }

  fun startPeriodicSyncKeep() {
    // KEEP leaves an already scheduled periodic job, and its timing, as it is.
    enqueuePeriodic(ExistingPeriodicWorkPolicy.KEEP)
  }

  fun startPeriodicSyncReplace() {
    // REPLACE cancels the existing periodic job and restarts its period with this instance's
    // backoff delay.
    enqueuePeriodic(ExistingPeriodicWorkPolicy.REPLACE)
  }

  fun enqueueSilentSync() {
    val request = OneTimeWorkRequestBuilder<SyncWorker>()
      .addTag("SYNC")
      .addTag("SILENT")
      .setConstraints(buildNetworkConstraints())
      .build()
    // Silent and startup syncs share the unique name "ONESHOT_SYNC" with REPLACE, so a newer
    // request of either kind cancels a pending one.
    workManager.enqueueUniqueWork("ONESHOT_SYNC", ExistingWorkPolicy.REPLACE, request)
  }

  fun enqueueStartupSync() {
    val request = OneTimeWorkRequestBuilder<SyncWorker>()
      .addTag("SYNC")
      .addTag("STARTUP")
      .setConstraints(buildNetworkConstraints())
      .build()
    workManager.enqueueUniqueWork("ONESHOT_SYNC", ExistingWorkPolicy.REPLACE, request)
  }

  fun enqueueSilentPushNotification(silentPushNotificationParams: SilentPushNotificationParams) {
    // Null message or source values are stored as null strings, and a worker reading this data
    // must use these exact key strings.
    val data = Data.Builder().apply {
      putLong("event_start_time", silentPushNotificationParams.eventStartTime.millis)
      putString("notificatin_message", silentPushNotificationParams.notificationMessage)
      putString("update_from", silentPushNotificationParams.updateFrom)
    }.build()
    val oneTimeWorkRequest = OneTimeWorkRequestBuilder<SyncWorker>()
      .addTag("SYNC")
      .addTag("SILENT_WITH_NOTIFICATION")
      .setConstraints(buildNetworkConstraints())
      .setInputData(data)
      .build()
    // APPEND_OR_REPLACE queues each request after pending work of the same name, so the requests
    // run in order. If the earlier work failed or was cancelled, a new chain is started.
    workManager.enqueueUniqueWork(
      "NOTIFY_AFTER_ONESHOT_SYNC",
      ExistingWorkPolicy.APPEND_OR_REPLACE,
      oneTimeWorkRequest
    )
  }

  fun observeSyncWork(): LiveData<List<WorkInfo>> {
    return workManager.getWorkInfosByTagLiveData("SYNC")
  }

  data class SilentPushNotificationParams(
    val eventStartTime: Unixtime,
    val notificationMessage: String?,
    val updateFrom: String?,
  )

  companion object
}
