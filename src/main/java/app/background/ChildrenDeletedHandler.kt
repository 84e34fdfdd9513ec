/*
 * Runs the repository's syncAfterUpdates for the given parent IDs and only then completes the
 * emitter, so completion waits for that call to return.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ChildrenDeletedHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter
) : (List<Schedule.Internal.InternalId.ParentId>) -> Unit {
    override fun invoke(parentIds: List<Schedule.Internal.InternalId.ParentId>) {
        repository.syncAfterUpdates(parentIds)
        emitter.onComplete()
    }
}
