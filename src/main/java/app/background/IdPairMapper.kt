/*
 * Maps a schedule to a two-element list of parent ids: the given schedule's id first, then the
 * fixed other schedule's id, with duplicates kept.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class IdPairMapper(private val other: Schedule.Internal) :
    (Schedule.Internal) -> List<Schedule.Internal.InternalId.ParentId> {
    override fun invoke(it: Schedule.Internal): List<Schedule.Internal.InternalId.ParentId> =
        listOf(it.id.parentId, other.id.parentId)
}
