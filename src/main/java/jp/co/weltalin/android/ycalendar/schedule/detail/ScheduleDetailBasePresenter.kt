package jp.co.weltalin.android.ycalendar.schedule.detail

/**
 * Base of the presenters of the ad-sheet schedule detail (app.schedule.detail2
 * ScheduleDetailPresenterView). Its subtypes declare every call the screen makes; none is made
 * on the base itself.
 */
interface ScheduleDetailBasePresenter
