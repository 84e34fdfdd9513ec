/*
 * Passes the received list of parent ids to the repository's syncAfterUpdates and then completes
 * the emitter, so completion is signalled only after that call returns.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ApplyDeletedListThenComplete(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: CompletableEmitter
) : (List<Schedule.Internal.InternalId.ParentId>) -> Unit {
    override fun invoke(list: List<Schedule.Internal.InternalId.ParentId>) {
        repo.syncAfterUpdates(list)
        emitter.onComplete()
    }
}
