/*
 * Handles the two legacy SSO callbacks. On completion it disables sync through the base class,
 * starts a background schedule cleanup, logs a logout count and shows a completion toast. On the
 * failure callback it logs a failure count and then at most one narrower reason count. Subclasses
 * extend it by overriding and calling super first.
 */
package app.logout2

import android.app.Activity
import android.widget.Toast
import app.calendar.api.SyncController
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.EXECUTE_POINT_COUNT
import schedule.service.ScheduleRepository

abstract class LogoutAction(private val activity: Activity,
                            private val scheduleService: ScheduleRepository,
                            loginInfoRepository: SyncController) : BaseLogoutAction(loginInfoRepository) {
    override fun onLegacyLoginComplete() {
        super.onLegacyLoginComplete()
        // The cleanup runs on the io scheduler and is subscribed with no handlers, so neither
        // completion nor errors are observed here.
        scheduleService.cleanUp()
                .subscribeOn(PresenterFactory.getInstance().createDefaultClock().io())
                .subscribe()
        SensBeaconLogger.logExecuteCount(EXECUTE_POINT_COUNT.IRT_LOGOUT)
        Toast.makeText(activity.applicationContext, R.string.logout_complete, Toast.LENGTH_LONG)
                .show()
    }

    override fun onLegacyLogout() {
        SensBeaconLogger.logExecuteCount(EXECUTE_POINT_COUNT.IRT_LOGOUT_FAILED)

        val context = activity.applicationContext
        val loginInfoRepository = AppComponentFactory.createEventRepository(context)
        // This repository comes fresh from the application context, not from the constructor. The
        // not-logged-in reason wins; logged in with sync enabled logs no reason.
        if (!loginInfoRepository.getSyncHistory().isLoggedIn()) {
            SensBeaconLogger.logExecuteCount(EXECUTE_POINT_COUNT.IRT_LOGOUT_FAILED_NOT_LOGIN)
        } else if (!loginInfoRepository.isSyncEnabled()) {
            SensBeaconLogger.logExecuteCount(EXECUTE_POINT_COUNT.IRT_LOGOUT_FAILED_NOT_CONTAIN)
        }
    }
}
