/*
 * getSettingValue returns SettingManager's days-since-start count for the held context.
 */
package app.calendar.prefs

import android.content.Context
import app.stamp2.SettingManager

class SettingValueReader(
    private val context: Context,
) {
    fun getSettingValue(): Int =
        SettingManager.getDaysSinceStart(context)
}
