/*
 * Answers permission questions for the app through one shared instance that keeps only the
 * application context. Most checks are delegated to PermissionUtil, and the exact-alarm check goes
 * to AlarmManager.
 */
package device

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.Context
import android.os.Build
import app.util.PermissionUtil
import device2.PermissionChecker

class ExactAlarmPermission private constructor(context: Context): PermissionChecker {
    private val context = context.applicationContext

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ExactAlarmPermission? = null

        fun getInstance(context: Context): ExactAlarmPermission {
            return instance ?: synchronized(this) {
                instance ?: ExactAlarmPermission(context).also { instance = it }
            }
        }
    }

    /**
     * Interprets the results array delivered to a permission request callback.
     */
    override fun isGranted(grantResults: IntArray): Boolean {
        return PermissionUtil.isPermissionGranted(grantResults)
    }

    override fun shouldShowRationale(): Boolean {
        // From Android 12 the answer is whether exact alarms may currently be scheduled; on
        // earlier versions it is always true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.canScheduleExactAlarms()
        } else {
            // Android12未満はSCHEDULE_EXACT_ALARMは不要
            true
        }
    }

    /**
     * Grant state here means the calendar permission, as PermissionUtil reports it.
     */
    override fun isPermissionGranted(): Boolean {
        return PermissionUtil.hasCalendarPermission(context)
    }

    override fun isNotificationEnabled(): Boolean {
        return PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
