/*
 * Turns a reminder into its display label by passing the reminder's setting minutes and the fixed
 * all-day flag to RecommendAlarmSettings.bildTimeLabel.
 */
package jp.co.weltalin.android.ycalendar.schedule

import jp.co.weltalin.android.ycalendar.alarm.RecommendAlarmSettings
import app.reminder.model.Reminder

internal class AlarmLabelMapper(
    private val isAllDay: Boolean
) : (Reminder) -> CharSequence {

    override fun invoke(reminder: Reminder): CharSequence {
        return RecommendAlarmSettings.bildTimeLabel(reminder.setting.minute, isAllDay)
    }
}
