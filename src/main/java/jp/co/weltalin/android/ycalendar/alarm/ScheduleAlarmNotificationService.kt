/*
 * An IntentService that accepts intents and discards them without doing any work.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.IntentService
import android.content.Intent

class ScheduleAlarmNotificationService : IntentService("ScheduleAlarmNotificationService") {
    override fun onHandleIntent(intent: Intent?) {
        // Intentionally does nothing.
    }
}
