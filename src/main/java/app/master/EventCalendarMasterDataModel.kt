/*
 * Converts an event calendar row into the domain Calendar2, carrying over remoteId and name.
 */
package app.master

import java.net.URL
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

data class EventCalendarMasterDataModel(
    val serviceId: String,
    val groupName: String,
    val remoteId: Int,
    val name: String,
    val imageUrl: String?,
    val sort: Int
) {
    /**
     * A null imageUrl gives a null URL, but a malformed one throws out of this call uncaught.
     */
    fun toScheduleEventCalendarMaster(): EventCalendarServiceMaster.Calendar2 =
        EventCalendarServiceMaster.Calendar2(
            remoteId,
            name,
            if (imageUrl != null) URL(imageUrl) else null
        )
}
