/*
 * Hands the received list of parent ids to the repository's storeDeletedIds and then completes the
 * emitter; if storeDeletedIds throws, onComplete is never reached.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ApplyDeletedListThenCompleteAlt(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: CompletableEmitter
) : Function1<List<Schedule.Internal.InternalId.ParentId>, Unit> {
    override fun invoke(list: List<Schedule.Internal.InternalId.ParentId>) {
        repo.storeDeletedIds(list)
        emitter.onComplete()
    }
}
