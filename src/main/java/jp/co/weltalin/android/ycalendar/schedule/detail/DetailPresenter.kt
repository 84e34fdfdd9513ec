package jp.co.weltalin.android.ycalendar.schedule.detail

/**
 * The presenter that hands its subscriptions to a schedule detail view
 * (app.schedule.log.ScheduleDetailView).
 */
interface DetailPresenter
