package app.calendar.sync3

import app.calendar.api.DateHolder
import app.calendar.model.Unixtime
import app.normal.prefs.ScheduleSettingsStore

class PreferenceDateStore(
    private val normalPreferences: ScheduleSettingsStore
) : DateHolder {

    override fun setDate(id: Unixtime) {
        // Stored as whole seconds.
        normalPreferences.setRowId(id.seconds)
    }

    override fun getDate(): Unixtime {
        // The stored number is read back through fromMillis, as milliseconds.
        return Unixtime.fromMillis(normalPreferences.getRowId())
    }
}
