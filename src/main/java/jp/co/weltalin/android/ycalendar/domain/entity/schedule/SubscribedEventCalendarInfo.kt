/*
 * Groups an internal folder id with an event calendar service id and one calendar of that service.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

data class SubscribedEventCalendarInfo(
    val folderId: Folder.InternalFolder.InternalId,
    val serviceId: EventCalendarServiceMaster.ServiceId,
    val calendar: EventCalendarServiceMaster.Calendar2,
)
