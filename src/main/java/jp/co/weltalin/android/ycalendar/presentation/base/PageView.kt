package jp.co.weltalin.android.ycalendar.presentation.base

/**
 * Values that decide whether page views are logged and under which space id.
 */
interface PageView {
    fun getCurrentSpaceId(): String
    fun getShouldSendPVLog(): Boolean
    fun getShouldSendPVLogAuto(): Boolean
}
