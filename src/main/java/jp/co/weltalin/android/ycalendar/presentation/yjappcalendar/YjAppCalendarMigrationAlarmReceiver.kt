/*
 * Receives a broadcast, reads a new-user flag from it, and asks the migration notification
 * scheduler to show a notification if the user is eligible.
 */
package jp.co.weltalin.android.ycalendar.presentation.yjappcalendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fenbetia.MigrationNotificationScheduler

class YjAppCalendarMigrationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Nothing can be scheduled without a context, so the broadcast is ignored.
        context ?: return

        // A null intent and a missing extra both yield false.
        val isNewUser = intent?.getBooleanExtra("yj_app_calendar_migration_notification_is_new_user", false) ?: false
        // The application context is passed so the scheduler does not hold the receiver's
        // short-lived context.
        val appContext = context.applicationContext
        val scheduler = MigrationNotificationScheduler(appContext)
        scheduler.showNotificationIfEligible(isNewUser)
    }
}
