/*
 * Contract for running one sync and reporting a WorkManager result, together with the scheduler it
 * should run on.
 */
package app.sync

import androidx.work.ListenableWorker
import io.reactivex.Scheduler
import io.reactivex.Single

interface SyncTask {
  fun getConstraints(): Scheduler
  fun runSync(runCount: Int, tags: Set<String>): Single<ListenableWorker.Result>
}
