package app.permission.exactalarm

/**
 * Invoked by the presenter when the request is tapped, after the settings screen is opened.
 */
interface ExactAlarmLauncher {
    fun onRequestButtonTapped()
}
