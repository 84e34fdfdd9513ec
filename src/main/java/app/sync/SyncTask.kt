package app.sync

import androidx.work.ListenableWorker
import f5.t_2
import io.reactivex.Single

interface SyncTask {
  fun getConstraints(): t_2
  /**
   * runCount starts at 0 on the first attempt. The result drives WorkManager success or retry.
   */
  fun runSync(runCount: Int, tags: Set<String>): Single<ListenableWorker.Result>
}
