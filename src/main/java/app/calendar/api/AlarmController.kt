package app.calendar.api

import app.calendar.model.Guid

interface AlarmController {
    fun setAlarmEnabled(enabled: Boolean)
    fun rescheduleAlarms()
    fun scheduleAlarm()
    fun isAlarmSet(): Boolean
    /**
     * This is the only member taking a Guid here; the migration stores per-guid settings under it.
     */
    fun getAlarmCompletable(guid: Guid): io.reactivex.Completable
    fun cancelAlarm()
    fun refreshAlarms()
    fun getAlarmId(): Int
    fun getAlarmCount(): Int
}
