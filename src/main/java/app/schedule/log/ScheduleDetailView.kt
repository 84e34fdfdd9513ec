/*
 * Declares paired show and hide calls for each block of the schedule detail screen, such as title,
 * owner, folder, location, memo, URL, summary, reminders, dates, time, attendees and map. A
 * DetailPresenter drives these calls. Through DisposableReceiver the view also receives the
 * subscription of a running load, as MelleRexDetailPresenter shows for its own view.
 */
package app.schedule.log

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.DetailPresenter
import app.location.Coordinate
import app.reminder.model.Reminder

/**
 * スケジュール詳細画面のViewを処理する共通インターフェース。
 */
interface ScheduleDetailView : DisposableReceiver<DetailPresenter> {

    fun showTitle(title: String)

    fun hideTitle()

    fun showOwnerInfo()

    fun hideOwnerInfo()

    fun showSchedule(schedule: Schedule)

    /**
     * フォルダー情報の表示
     */
    fun showFolderInfo(folder: Folder)

    /**
     * This takes the same Folder as showFolderInfo, and hideFolderInfo is the only hide call for
     * either.
     */
    fun showFolderName(folder: Folder)

    fun hideFolderInfo()

    /**
     * 場所の表示
     */
    fun showLocation(coordinate: Coordinate, title: String)

    fun hideLocation()

    /**
     * マップボタンの表示
     */
    fun showMapButton()

    /**
     * メモの表示
     */
    fun showComment(comment: String)

    /**
     * This is the hide counterpart of showComment, which shows the memo text.
     */
    fun hideMemo()

    fun showCoordinate(coordinate: Coordinate)

    fun showUrl(url: String)

    fun hideUrl()

    fun showEmpty()

    /**
     * 要約の表示
     */
    fun showSummary(value: String)

    fun hideSummary()

    /**
     * The all-day flag travels with the list, so the view gets it in the same call.
     */
    fun showReminders(reminders: List<Reminder>, isAllDay: Boolean)

    fun hideReminders()

    /**
     * 日付の表示
     */
    fun showDates(schedule: Schedule)

    fun hideDates()

    fun showTime(time: String)

    fun showPlace(place: String)

    fun hideTime()

    /**
     * 出席者の表示
     */
    fun showAttendees()

    fun showAttendee(attendee: String)

    fun hideAttendees()

    /**
     * Like showLocation, this takes a coordinate and a text.
     */
    fun showMap(coordinate: Coordinate, text: String)
}
