/*
 * Sets, returns and clears a ViewUpdateStatus synchronously.
 */
package app.calendar.api

import sync.status2.ViewUpdateStatus

interface TagStore {
    fun clearTagStore()
    fun setTagStore(monthlyScheduleViewUpdateStatus: ViewUpdateStatus)
    fun getTagStore(): ViewUpdateStatus
}
