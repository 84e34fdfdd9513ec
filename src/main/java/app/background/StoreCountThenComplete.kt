/*
 * Passes the received count to the repository's not-synced event count log, then completes the
 * emitter.
 */
package app.background

import io.reactivex.CompletableEmitter

private class StoreCountThenComplete(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: CompletableEmitter
) : Function1<Int, Unit> {
    override fun invoke(count: Int) {
        repo.sendNotSyncedEventCountLog(count)
        emitter.onComplete()
    }
}
