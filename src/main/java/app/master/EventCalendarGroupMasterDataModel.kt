/*
 * Converts an event calendar group row into the domain Group. Its child calendars come from the
 * caller as an already converted list; its own eventCalendarMasters is not read here.
 */
package app.master

import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import java.net.URL
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

data class EventCalendarGroupMasterDataModel(
    val serviceId: String,
    val groupName: String,
    val imageUrl: String?,
    val sort: Int,
    val eventCalendarMasters: List<EventCalendarMasterDataModel>
) {
    /**
     * Leaves eventCalendarMasters empty.
     */
    constructor(serviceId: String, groupName: String, imageUrl: String?, sort: Int) :
        this(serviceId, groupName, imageUrl, sort, emptyList())

    fun toScheduleEventCalendarService(
        eventCalendarServiceMasterList: List<EventCalendarServiceMaster.Calendar2>?
    ): EventCalendarServiceMaster.Group {
        var url: URL? = null
        // Any exception from parsing imageUrl does not stop the conversion. It is reported and
        // logged, and the Group is built with a null URL.
        try {
            url = URL(imageUrl)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            EventLogger.sendErrorEventOrDefault(
                EventCode.ErrorCode.EVENT_CALENDAR_GROUP_MASTER_IMAGE_URL_PARSE,
                throwable = e
            )
        }
        // A null calendar list becomes an empty one.
        return EventCalendarServiceMaster.Group(
            groupName,
            url,
            eventCalendarServiceMasterList ?: emptyList()
        )
    }
}
