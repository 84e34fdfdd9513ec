package jp.co.weltalin.android.ycalendar.data.source.api.adjust.entity

/**
 * The app events reported to the install-attribution service.
 */
enum class AdjustTrackEvent {
    LOGIN_FIRST,
    TUTORIAL_DONE,
    ADD_SCHEDULE_NEW,
    ADD_SCHEDULE_COPY,
    EVENT_CALENDAR_SET,
    SYNC_COMPLETE
}
