package jp.co.weltalin.android.ycalendar.data.source.api.ad

/**
 * The places that request a native ad, one ad unit each.
 */
enum class AdUnitId {
    TODAY_VIEW, MONTHLY_EVENT_LIST, DETAIL, SIDEBAR, SCHEDULE_ADD_COMPLETION_DIALOG
}
