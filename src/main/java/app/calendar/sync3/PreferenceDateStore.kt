package app.calendar.sync3

import app.calendar.api.DateHolder
import app.calendar.model.Unixtime
import app.normal.prefs.ScheduleSettingsStore

class PreferenceDateStore(
    private val normalPreferences: ScheduleSettingsStore
) : DateHolder {

    override fun setDate(id: Unixtime) {
        // Stored as whole seconds.
        normalPreferences.setLastDisplayedFunctionalAppealId(id.seconds)
    }

    override fun getDate(): Unixtime {
        // Read back as whole seconds, as stored.
        return Unixtime.fromSeconds(normalPreferences.getLastDisplayedFunctionalAppealId())
    }
}
