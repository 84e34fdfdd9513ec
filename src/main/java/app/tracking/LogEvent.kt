package app.tracking

/**
 * Event ids the weather screens send through SensBeaconLogger.logEventSafe: WEATH_F_SHOW and
 * WEATHER_F_SHOW the first show of the weather notice and of the weather area screen,
 * WEATHER_BTN the area button.
 */
enum class LogEvent {
    WEATH_F_SHOW,
    WEATHER_F_SHOW,
    WEATHER_BTN
}
