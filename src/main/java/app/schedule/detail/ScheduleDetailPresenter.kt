/*
 * Extends the event detail presenter with a call that picks the event illustration.
 */
package app.schedule.detail

import jp.co.weltalin.android.ycalendar.schedule.detail.ExtendedEventDetailPresenter

interface ScheduleDetailPresenter : ExtendedEventDetailPresenter {
    fun updateImage()
}
