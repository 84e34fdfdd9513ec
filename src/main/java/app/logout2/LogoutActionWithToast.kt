/*
 * Extends the logout flow. After a completed logout it starts a new login from the activity. After
 * a failed one it can show a sync-failed toast.
 */
package app.logout2

import android.app.Activity
import android.widget.Toast
import app.calendar.api.SyncController
import jp.co.weltalin.android.ycalendar.R
import schedule.service.ScheduleRepository
import cybevio.CybevioManager

class LogoutActionWithToast(private val activity: Activity,
                            private val needsShowToast: Boolean,
                            scheduleService: ScheduleRepository,
                            loginInfoRepository: SyncController) : LogoutAction(activity, scheduleService, loginInfoRepository) {

    override fun onLegacyLoginComplete() {
        super.onLegacyLoginComplete()
        CybevioManager.getInstance(activity.applicationContext).startLogin(activity)
    }

    override fun onLegacyLogout() {
        super.onLegacyLogout()
        // The flag gates only this toast; the failure counts in super are logged either way.
        if (needsShowToast) {
            Toast.makeText(activity.applicationContext, R.string.sync_view_sync_failed_toast, Toast.LENGTH_LONG).show()
        }
    }
}
