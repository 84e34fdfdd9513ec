/*
 * Handles alarm intents on the IntentService worker thread: once AppUtils gating passes, it builds
 * a notification controller from the AlarmData extra and keeps only the latest one, releasing it
 * when the service is destroyed.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.IntentService
import android.content.Intent
import model.AlarmData
import notification.NotificationController
import notifier.NotificationComponent
import util.AppUtils

class NotificationIntentService : IntentService("NotificationIntentService") {
    /**
     * Holds the controller built for the latest intent; it stays null until one is built.
     */
    private var controller: NotificationController? = null

    override fun onDestroy() {
        controller?.release()
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        AppUtils.begin(this, applicationContext, AppUtils.ServiceType.NOTIFICATION)
        try {
            if (AppUtils.isIgnorable(intent) || !AppUtils.isEnabled(applicationContext)) return
            val extra = intent?.getSerializableExtra(EXTRA_ALARM) as AlarmData?
            controller?.release()
            controller = NotificationComponent.create(application).build(extra)
        } finally {
            AppUtils.end(this)
        }
    }

    companion object {
        private const val EXTRA_ALARM = "alarm"
    }
}
