package app.permission.exactalarm

/**
 * Presenter callbacks for the exact-alarm permission screen.
 */
interface ExactAlarmPresenter {
    fun requestExactAlarmPermission()

    fun onDismiss()

    fun onConfirm()

    fun onResume()
}
