package linkage.calendar

import app.calendar.sync.SyncCalendar
import app.model.CalendarInfo

/**
 * Tells SyncManager whether a web calendar whose ctag is unchanged still needs its events
 * fetched: its linkage type (the remark SyncCalendar stores as linkage_type) has changed.
 */
object NotificationRepository {

    @JvmStatic
    fun hasChanges(webCalendar: CalendarInfo, localCalendar: SyncCalendar): Boolean {
        return webCalendar.remark != localCalendar.linkageType
    }
}
