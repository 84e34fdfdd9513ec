package jp.co.weltalin.android.ycalendar.presentation.base

/**
 * Calls that BaseActivity makes on its presenter for lifecycle logging, errors and click
 * throttling.
 */
interface BasePresenter {
    fun onResume()
    fun onStart()
    fun onStop()
    fun sendPageView()
    fun reportError(e: Exception)
    fun checkThrottle(delayTime: Long): Boolean
    fun isClickAllowed(): Boolean
}
