package app.permission.exactalarm

/**
 * Invoked by the presenter's confirm handler, after the view is finished.
 */
interface ExactAlarmLauncher {
    fun sendLog()
}
