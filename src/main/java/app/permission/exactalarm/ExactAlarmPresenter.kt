/*
 * Callbacks that the exact-alarm permission screen forwards from its lifecycle and button tap.
 */
package app.permission.exactalarm

interface ExactAlarmPresenter {
    fun start()

    fun checkPermission()

    fun onRequestTapped()

    fun onResume()
}
