/*
 * Converts a service row into the domain EventCalendarServiceMaster. Its groups are supplied by
 * the caller as converted Group objects, so its own eventCalendarGroupMasters is not read.
 * remoteGuid is not carried over.
 */
package app.master

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

data class EventCalendarServiceMasterDataModel(
    val remoteGuid: String,
    val serviceId: String,
    val serviceName: String,
    val eventCalendarGroupMasters: List<EventCalendarGroupMasterDataModel>
) {
    /**
     * Leaves eventCalendarGroupMasters empty.
     */
    constructor(remoteGuid: String, serviceId: String, serviceName: String) :
        this(remoteGuid, serviceId, serviceName, emptyList())

    fun toScheduleEventCalendarGroup(
        eventCalendarGroupMasterList: List<EventCalendarServiceMaster.Group>?
    ): EventCalendarServiceMaster {
        // A null group list becomes empty.
        return EventCalendarServiceMaster(
            EventCalendarServiceMaster.ServiceId.fromId(serviceId),
            serviceName,
            eventCalendarGroupMasterList ?: emptyList()
        )
    }
}
