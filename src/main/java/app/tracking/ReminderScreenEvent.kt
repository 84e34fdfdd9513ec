package app.tracking

/**
 * Events of the reminder time picker that SensBeaconLogger logs with a value; each is logged by
 * its lowercase name.
 */
enum class ReminderScreenEvent {
    // the chosen reminder time, saved from the picker
    REMIND_SELECT
}
