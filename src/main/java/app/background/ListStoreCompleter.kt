/*
 * On success, passes the parent id list to the repository's syncAfterUpdates and then signals
 * completion on the emitter. Because of this order, a throw from the sync call skips completion.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ListStoreCompleter(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter,
) : (List<Schedule.Internal.InternalId.ParentId>) -> Unit {
    override fun invoke(list: List<Schedule.Internal.InternalId.ParentId>) {
        repository.syncAfterUpdates(list)
        emitter.onComplete()
    }
}
