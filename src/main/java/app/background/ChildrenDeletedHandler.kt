package app.background

import f5.c_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ChildrenDeletedHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: c_2
) : (List<Schedule.Internal.InternalId.ParentId>) -> Unit {
    override fun invoke(parentIds: List<Schedule.Internal.InternalId.ParentId>) {
        // Children are deleted before completion is signalled; if this throws, onComplete is never
        // reached.
        repository.deleteRecurrenceChildren(parentIds)
        emitter.onComplete()
    }
}
