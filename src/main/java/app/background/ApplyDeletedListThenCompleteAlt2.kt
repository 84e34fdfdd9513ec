/*
 * Stores the received parent ids through the repository's storeDeletedIds first, and only after
 * that call returns signals completion on the completable emitter.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ApplyDeletedListThenCompleteAlt2(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: CompletableEmitter
) : Function1<List<Schedule.Internal.InternalId.ParentId>, Unit> {
    override fun invoke(list: List<Schedule.Internal.InternalId.ParentId>) {
        repo.storeDeletedIds(list)
        emitter.onComplete()
    }
}
