/*
 * Implements BasePresenter by forwarding sessions, page views and errors to a LogSender, with page
 * views gated by the PageView's flags. It throttles clicks against the time from TimeProvider.
 */
package jp.co.weltalin.android.ycalendar.presentation.base

import app.calendar.api.TimeProvider

class BasePresenterImpl(
    private val view: PageView,
    private val logSender: LogSender,
    private val deviceTimeRepository: TimeProvider
) : BasePresenter {
    /**
     * Starts at 0, so the first click is accepted once the clock has passed the delay.
     */
    private var lastClickTime: Long = 0

    companion object {
        private const val CLICK_THROTTLE_MILLS: Long = 1000
    }

    override fun onResume() {
        // The automatic page view needs both flags, because sendPageView checks the second one.
        if (view.getShouldSendPVLogAuto()) {
            sendPageView()
        }
    }

    override fun onStart() {
        // Space開始と同時にstartSessionを送る
        logSender.startSession()
    }

    override fun onStop() {
        // Activityがstopした時にsessionを閉じる
        logSender.stopSession()
    }

    override fun sendPageView() {
        if (view.getShouldSendPVLog()) {
            logSender.sendPageView(view.getCurrentSpaceId())
        }
    }

    override fun reportError(e: Exception) {
        logSender.sendError(view.getCurrentSpaceId(), e)
    }

    // rejects a click that comes within delayTime of the last accepted one
    override fun checkThrottle(delayTime: Long): Boolean {
        val currentTime = deviceTimeRepository.getCurrentTime().millis
        // Example: last accepted at 5000, delay 1000. A click at 5600 gives 600 and is rejected
        // without moving lastClickTime, and a click at 6000 is accepted and becomes the new mark.
        if (currentTime - lastClickTime < delayTime) {
            return false
        }

        lastClickTime = currentTime
        return true
    }

    override fun isClickAllowed(): Boolean {
        return checkThrottle(CLICK_THROTTLE_MILLS)
    }
}
