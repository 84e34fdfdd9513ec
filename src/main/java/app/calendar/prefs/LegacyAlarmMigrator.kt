/*
 * Cancels the alarm IDs stored as a comma-separated string in CalendarPreferences through
 * AlarmScheduler, then clears that string. getOrCreate caches one instance, and its arguments are
 * ignored after the first call.
 */
package app.calendar.prefs

import jp.co.weltalin.android.ycalendar.CalendarPreferences

class LegacyAlarmMigrator private constructor(
    private val alarm: app.alarm.AlarmScheduler,
    private val calendarSettingsPref: CalendarPreferences
) {
    /**
     * 設定に保存された旧アラーム ID それぞれについて cancelAlarm を呼び、保存リストを空にします。
     */
    fun restoreAlarms() {
        // For example, "12,,34" splits into "12", "", "34". The blank entry is dropped, and 12 and
        // 34 are parsed as Long and narrowed to Int before cancelAlarm. A non-numeric entry makes
        // toLong throw, so the list is left uncleared.
        calendarSettingsPref.oldAlarmList
            .split(",")
            .filter(String::isNotEmpty)
            .map(String::toLong)
            .map(Long::toInt)
            .forEach(alarm::cancelAlarm)
        // The list is cleared only after every cancellation has run, so a repeat call finds
        // nothing to cancel.
        calendarSettingsPref.setOldAlarmList("")
    }

    companion object {
        @Volatile
        private var instance: LegacyAlarmMigrator? = null

        fun getOrCreate(
            alarm: app.alarm.AlarmScheduler,
            calendarSettingsPref: CalendarPreferences
        ): LegacyAlarmMigrator {
            return instance
                ?: synchronized(this) {
                    instance
                        ?: LegacyAlarmMigrator(
                            alarm,
                            calendarSettingsPref
                        ).also { instance = it }
                }
        }
    }
}
