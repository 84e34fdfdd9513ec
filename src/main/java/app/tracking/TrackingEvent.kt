package app.tracking

/**
 * Event ids for SensBeaconLogger's Enum<*> methods (logEventSafe, logOneEventValue); as with
 * [LogPage], the lowercased constant name is what is sent.
 */
enum class TrackingEvent {
    APST_SWITH_NOTIFY_SCHEDULE,
    APST_SWITH_NOTIFY_SCHEDULES,
    APST_SWITH_NOTIFY_REM_WE,
    APST_SWITH_NOTIFY_PUSH,
    APST_SWITH_NOTIFY_WIDGET,
    REM_OPEN_SWITH,
    CLICK_LOGOUT_CANCEL,
    CLICK_LOGOUT_GO,
    SETFONT0_BTN,
    SETFONT1_BTN,
    TM_TMCH,
    WIDGET_S_SHOW,
    WEATH_F_SHOW,
    WEATHER_F_SHOW,
    WEATHER_BTN,
    WEATHER_SELECT
}
