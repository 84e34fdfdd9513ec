/*
 * Returns true when the web calendar has a sync key and the local calendar's owner is absent or
 * differs from it; a null key always gives false.
 */
package app.calendar.ui

import app.calendar.sync.SyncCalendar
import app.model.CalendarInfo

object CalendarSyncChecker {

    // Webカレンダーに同期キーがあり、ローカルカレンダーの所有者と一致しない場合にtrue
    @JvmStatic
    fun hasDifferentName(webCalendar: CalendarInfo, localCalendar: SyncCalendar): Boolean {
        val syncKey = webCalendar.syncKey
        val eventcalOwner = localCalendar.eventcalOwner
        return syncKey != null && (
                eventcalOwner == null || syncKey != eventcalOwner
                )
    }
}
