package app.calendar.api

import sync.status2.ViewUpdateStatus

interface TagStore {
    fun clearTagStore()
    /**
     * Accepts null, and getTagStore may hand null back.
     */
    fun setTagStore(status: ViewUpdateStatus?)
    fun getTagStore(): ViewUpdateStatus?
}
