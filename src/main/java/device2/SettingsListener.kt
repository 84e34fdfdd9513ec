/*
 * Receives a numeric level and an alarm whose setting should be applied.
 */
package device2

import alarm.Alarm

interface SettingsListener {
    fun setLevel(level: Int)
    fun applySetting(alarm: Alarm)
}
