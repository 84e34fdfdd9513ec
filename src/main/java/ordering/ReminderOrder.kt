package ordering

import app.reminder.model.Reminder

/**
 * Orders reminders by their offset, the smallest number of minutes before the start first.
 */
class ReminderOrder : Comparator<Reminder> {
    override fun compare(o1: Reminder, o2: Reminder): Int {
        return o1.setting.minute.compareTo(o2.setting.minute)
    }
}
