package jp.co.weltalin.android.ycalendar.presentation.base

/**
 * Logging calls for sessions, page views and errors, used by BasePresenterImpl.
 */
interface LogSender {
    fun sendPageView(spaceId: String)
    fun sendError(spaceId: String, e: Exception)
    fun startSession()
    fun stopSession()
}
