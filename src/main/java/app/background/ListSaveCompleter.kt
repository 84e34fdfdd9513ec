/*
 * Success callback for a list of parent ids. It asks the repository to sync after those updates
 * and then completes the Completable. If syncAfterUpdates throws, onComplete is never reached.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ListSaveCompleter(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter,
) : (List<Schedule.Internal.InternalId.ParentId>) -> Unit {
    override fun invoke(eventIds: List<Schedule.Internal.InternalId.ParentId>) {
        repository.syncAfterUpdates(eventIds)
        emitter.onComplete()
    }
}
