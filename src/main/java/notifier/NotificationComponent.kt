package notifier

import alarm.Alarm
import android.app.Application
import jp.co.weltalin.android.ycalendar.alarm.AlarmScheduler
import notification.NotificationController

/**
 * The schedule notifications' entry for the older services: one alarm that fired is handed to the
 * app's [AlarmScheduler] (its next fire times are set), and without an alarm every schedule
 * alarm is set again from the stored events.
 */
class NotificationComponent private constructor(private val application: Application) {

    /** Sets the alarm's next fire times, or all alarms when [alarm] is null. */
    fun build(alarm: Alarm?): NotificationController =
        NotificationController(AlarmScheduler.getOrCreate(application).process(alarm))

    /** As [build], for callers that keep nothing. */
    fun update(alarm: Alarm?) {
        build(alarm)
    }

    companion object {
        @JvmStatic
        fun create(application: Application) = NotificationComponent(application)

        @JvmStatic
        fun getInstance(application: Application) = create(application)
    }
}
