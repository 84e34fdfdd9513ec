/*
 * Declares the display contract of a schedule detail screen, mostly as paired show/hide calls for
 * buttons, dialogs, editors, labels and schedule fields, plus a few logging hooks. Only the
 * signatures are fixed here, so each implementer decides what every call does.
 */
package app.schedule.detail2

import app.schedule.log.ScheduleDetailBaseView
import app.schedule.log.ScheduleDetailLogEvent

interface ScheduleDetailView : ScheduleDetailBaseView {

    fun logVisibilityNullEvent()
    fun showEditButton()
    fun hideEditButton()
    fun showDeleteButton()
    fun hideDeleteButton()
    fun showShareButton()
    fun hideShareButton()
    /**
     * Redeclared from ScheduleDetailBaseView without a body, so it stays abstract for
     * implementers.
     */
    override fun showContent()
    fun setAllDayState(is_all_day: Boolean, is_folded: Boolean)
    fun showTitle(title: String)
    /**
     * Takes a ScheduleDetailLogEvent rather than a schedule entity, so the fields shown come from
     * that log type.
     */
    fun showSchedule(schedule: ScheduleDetailLogEvent)
    fun logCancelActionSheet()

    fun showRepeatDialog()
    fun hideRepeatDialog()
    fun hideMemo()
    fun hideLocation()
    fun showReminder()
    fun hideReminder()
    fun showDeleteDialog()
    fun hideDeleteDialog()
    fun showFolderChooser()
    fun hideFolderChooser()
    fun showLocation(location: String)
    fun showColor()
    fun hideColor()
    fun showIcon()
    fun hideIcon()
    fun showAttendeeEditor()
    fun hideAttendeeEditor()
    fun showWarning()
    fun hideWarning()
    fun showAttendees(data: List<String>)
    fun showTimeZone()
    fun hideTimeZone()
    fun showMemoEditor()
    fun hideMemoEditor()
    fun showAllDayLabel()
    fun hideAllDayLabel()
    fun showRecurrence()
    fun hideRecurrence()
    fun showPlaceEditor()
    fun hidePlaceEditor()
    fun showEnd()
    fun hideEnd()
    fun showStart()
    fun hideStart()
    fun showUrlEditor()
    fun hideUrlEditor()
    fun showSaveButton()
    fun hideSaveButton()
    fun showDiscardDialog()
    fun hideDiscardDialog()
    fun showLinkageStatus()
    fun hideLinkageStatus()

    fun showNotice()
    fun hideNotice()
    fun showBottomBar()
    fun hideBottomBar()
    fun showProgressBar()
    fun hideProgressBar()
    /**
     * Also redeclared abstract from ScheduleDetailBaseView.
     */
    override fun showEmptyState()
}
