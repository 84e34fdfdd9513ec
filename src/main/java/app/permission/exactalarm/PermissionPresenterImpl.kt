/*
 * Drives the exact-alarm permission request. start and checkPermission only forward to the
 * WidgetUpdater. A tap opens settings and then notifies the launcher. Each resume re-checks the
 * permission, and once it is granted the screen routes by the source it was entered from.
 */
package app.permission.exactalarm

import app.analytics.ScreenName
import app.calendar.api.PermissionChecker
import app.calendar.api.WidgetUpdater
import app.transition.TransitionInfo
import app.transition.TransitionSource

class PermissionPresenterImpl(
    private val view: ExactAlarmView,
    private val logSender: ExactAlarmLauncher,
    private val logRepository: WidgetUpdater,
    private val permissionRepository: PermissionChecker,
    private val transitionInfo: TransitionInfo
) : ExactAlarmPresenter {

    fun routeByTransition() {
        // RootEdit goes to schedule edit, and the listed quick-tool, widget and Other sources go
        // to start. Any other source leaves the screen where it is.
        when (transitionInfo.source) {
            TransitionSource.RootEdit ->
                view.navigateToScheduleEdit()
            TransitionSource.QuickTool,
            TransitionSource.Widget42,
            TransitionSource.Widget44,
            TransitionSource.WidgetBuzz42,
            TransitionSource.WidgetBuzz44,
            TransitionSource.Other ->
                view.navigateToStart()
            else -> {
            }
        }
    }

    override fun start() {
        logRepository.setWidgetData(ScreenName.PERMISSION_EXACTALARM_REQUEST)
    }

    override fun checkPermission() {
        logRepository.clearWidget()
    }

    override fun onRequestTapped() {
        // The settings screen is opened before the tap is logged.
        view.openExactAlarmSettings()
        logSender.onRequestButtonTapped()
    }

    override fun onResume() {
        if (permissionRepository.isPermissionGranted()) {
            routeByTransition()
        }
    }
}
