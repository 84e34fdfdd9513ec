/*
 * Serializable outcome of a dispose request, returned in the result intent: Success, or Failure
 * with message and folder id.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar

import java.io.Serializable

sealed class EventCalendarLockResult : Serializable {
    object Success : EventCalendarLockResult()
    data class Failure(
        val localizedMessage: String?,
        val disposeFolderId: Int
    ) : EventCalendarLockResult()
}
