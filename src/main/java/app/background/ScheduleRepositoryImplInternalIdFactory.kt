/*
 * Turns an internal folder into an internal schedule ID by converting the captured event reference
 * with the captured guid and the folder's guid as owner.
 */
package app.background

import app.calendar.model.Guid
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplInternalIdFactory(
    private val eventRef: EventReference,
    private val guid: Guid,
) : (Folder.InternalFolder) -> Schedule.Internal.InternalId {
    override fun invoke(it: Folder.InternalFolder): Schedule.Internal.InternalId {
        // The cast throws ClassCastException when eventRef is any other kind of reference.
        return (eventRef as EventReference.InternalEventReference).toEventRef(guid = guid, ownerGuid = it.guid)
    }
}
