/*
 * Runs a single background sync and reports it as a WorkManager Result through an RxJava Single.
 * canSync gates the run. A periodic run's first attempt near the window from isInSyncWindow is
 * deferred with retry. Otherwise scheduleService.downloadAll runs, and completion notifies the
 * SyncView before reporting success. Network failures are retried for the first three run counts.
 */
package app.sync

import androidx.work.ListenableWorker
import app.calendar.api.CalendarViewModel
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.TimeProvider
import app.calendar.model.YearMonthDay
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import sync.state.SyncResult
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import schedule.service.ScheduleRepository as ScheduleService
import scheduler.SchedulerProvider

class SyncTaskImpl(
  private val scheduleService: ScheduleService,
  private val internalScheduleRepository: ScheduleRepository,
  private val loginInfoRepository: SyncController,
  private val appSystemConfigRepository: CalendarViewModel,
  private val schedulerProvider: SchedulerProvider,
  private val view: SyncView,
  private val deviceTimeRepository: TimeProvider
) :
  SyncTask {
  /**
   * Sync needs a stored history and equal non-null last-sync and current guids. It then also needs
   * either a completed schedule store or unavailable display options.
   */
  fun canSync(): Boolean {
    val syncHistory = loginInfoRepository.getSyncHistory()
    if (!syncHistory.isPresent) {
      return false
    }
    val lastSyncGuid = loginInfoRepository.getLastSyncGuid()
    val currentGuid = loginInfoRepository.getCurrentGuid()
    if (lastSyncGuid == null || currentGuid == null || lastSyncGuid != currentGuid) {
      return false
    }

    return internalScheduleRepository.getScheduleStore().isCompleted() || !appSystemConfigRepository.getDisplayOptions().isAvailable()
  }

  // True from one minute before to two minutes after the start of that day.
  private fun isInSyncWindow(): Boolean {
    // startOfDay is the start, in seconds, of the calendar day containing the time from
    // getFutureTime(day = 1). diff is the current time's offset from it in seconds.
    val startOfDay = YearMonthDay.fromCalendar(deviceTimeRepository.getFutureTime(day = 1).toCalendar()).toUnixtime().seconds
    val diff = deviceTimeRepository.getCurrentTime().seconds - startOfDay
    // The range is half-open: a diff of -60 is inside and one of 120 is not.
    return diff in -60L until 120L
  }

  fun shouldRetryAfterSpike(tags: Set<String>) = "PERIODIC" in tags && isInSyncWindow()

  private fun runSyncWork(runCount: Int, tags: Set<String>, emitter: SingleEmitter<ListenableWorker.Result>) {
    // A run that is not allowed reports success, so WorkManager does not schedule a retry for it.
    if (!canSync()) {
      emitter.onSuccess(ListenableWorker.Result.success())
      return
    }

    EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SYNC_WORKER_SYNC_START, extra = EventLogger.formatParams(mapOf(
      "run_count" to "$runCount",
      "type" to when {
        "PERIODIC" in tags -> "periodic"
        "STARTUP" in tags -> "startup"
        "SILENT" in tags -> "silent"
        "SILENT_WITH_NOTIFICATION" in tags -> "silent_with_notification"
        else -> tags.toString()
      }
    )))

    // Only attempt 0 of a periodic run is deferred; the retried attempt has runCount 1 or more and
    // syncs normally.
    if (runCount == 0 && shouldRetryAfterSpike(tags)) {
      EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.PERIODIC_SYNC_RETRY_FOR_AVOIDING_SPIKE_ACCESS)
      emitter.onSuccess(ListenableWorker.Result.retry())
    } else {
      val onProgress = { _: SyncResult.Progress -> }
      val onError = { t: Throwable ->
        ErrorReporter.report(t)
        emitter.onSuccess(
          when {
            // runCount 0, 1 and 2 retry on a network SyncException. From 3 on, and for every other
            // error, the error is reported and the run ends as success.
            t is SyncException && t.isNetworkError && runCount < 3 -> ListenableWorker.Result.retry()
            else -> ListenableWorker.Result.success()
          }
        )
      }
      scheduleService.downloadAll(false).subscribe(
        onProgress,
        onError
      ) { finishSync(emitter) }
    }
  }

  /**
   * The view hears finished and then prepared before the worker's result is emitted.
   */
  private fun finishSync(emitter: SingleEmitter<ListenableWorker.Result>) {
    view.onSyncFinished()
    view.onSyncPrepared()
    emitter.onSuccess(ListenableWorker.Result.success())
  }

  override fun runSync(runCount: Int, tags: Set<String>): Single<ListenableWorker.Result> {
    // The sync starts only when the Single is subscribed, and every subscription starts a new run.
    return Single.create { runSyncWork(runCount, tags, it) }
  }

  override fun getConstraints(): Scheduler {
    return schedulerProvider.backgroundScheduler()
  }

  companion object
}
