/*
 * Maps an internal ID to a Maybe lookup in the sync status repository, passing the event
 * reference's start time as createdTime. The returned source is not subscribed here; the caller's
 * chain subscribes to it.
 */
package app.background

import io.reactivex.MaybeSource
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplInternalScheduleFinder(
    private val repository: ScheduleRepositoryImpl,
    private val eventRef: EventReference,
) : (Schedule.Internal.InternalId) -> MaybeSource<out Schedule.Internal> {
    override fun invoke(it: Schedule.Internal.InternalId): MaybeSource<out Schedule.Internal> {
        return repository.syncStatusRepository.findByInternalId(
            internalId = it,
            createdTime = eventRef.startTime,
        )
    }
}
