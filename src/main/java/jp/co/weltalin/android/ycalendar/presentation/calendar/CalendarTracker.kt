/*
 * Sends each calendar screen action to one of three sinks. The injected beacon logger takes page
 * tags, clicks and tap actions. Static SensBeaconLogger and EventLogger calls take checkpoint and
 * error events. ErrorReporter takes exceptions. Calls made through the injected logger are skipped
 * when it is null, while the static calls are made regardless. No state is kept, so the methods
 * can be called in any order.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.tracking.LogPage
import app.tracking.SensBeaconLogger
import app.tracking.TapAction

/**
 * Every ?. call on the logger is skipped when it is null, so the page, click and tap events it
 * carries are dropped without notice.
 */
class CalendarTracker(private val customLoggerClient: SensBeaconLogger?) : CalendarEventLogger {

    override fun logMonthPage() {
        // Sets a space tag rather than sending a click; logListPage sets the list counterpart.
        customLoggerClient?.setSpaceTagName("calendar.month")
    }

    override fun logStampPage() {
        customLoggerClient?.logClick(LogPage.SWSTAMP)
    }

    override fun logAddSwitch() {
        // The add switch sends two beacon events: a click on the ADD page and then the add-button
        // tap action.
        customLoggerClient?.logClick(LogPage.ADD)
        customLoggerClient?.logEventSafe(
            TapAction.SH_ADDBTN
        )
    }

    /**
     * The month, list, view, dialog and general error hooks all just report the throwable; only
     * logTodayViewError also sends an error event.
     */
    override fun logMonthError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    override fun logYearMonthSwitch() {
        customLoggerClient?.logClick(LogPage.YEARMNTH)
    }

    override fun logMenuSwitch() {
        customLoggerClient?.logClick(LogPage.MENU)
    }

    override fun logEditHistory() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_ED_HIST
        )
    }

    override fun logThemeExpiredShow() {
        // Uses the static logEvent, which needs no injected logger, so this event is sent even
        // when the constructor got null.
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.THEME_EXPIRED_DIALOG_SHOW)
    }

    override fun logListPage() {
        customLoggerClient?.setSpaceTagName("calendar.list")
    }

    override fun logReviewShow() {
        // The review prompt's show, move and later events share one code and differ only in the
        // value string.
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ErrorCode.REVIEW_PROMOTION_DIALOG_AFTER_THEME,
            "show"
        )
    }

    override fun logStampPaletteAdd() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.STAMP_PALETTE_USE_EXTERNAL_CALENDAR_ADD_SCHEDULE)
    }

    override fun logShareEdit() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_SHCP_ED
        )
    }

    override fun logStampPaletteOk() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_POSITIVE)
    }

    override fun logListSwitch() {
        customLoggerClient?.logClick(LogPage.LIST)
    }

    override fun logDeleteHistory() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_DEL_HIST
        )
    }

    override fun logListError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    override fun logFilterFeedbackYes() {
        // The filter feedback show, yes and no events share FILTER_FOLDER_FEEDBACK_DIALOG and
        // differ only in the value.
        EventLogger.sendCheckPointEventOrDefault(
            code = EventCode.ActionCode.FILTER_FOLDER_FEEDBACK_DIALOG,
            value = "yes"
        )
    }

    override fun logTodayViewDialog(calendarType: CalendarView2.ViewMode) {
        // The when is an expression, so it must cover every view mode; adding a mode means
        // choosing a code here and in logScheduleAddComplete.
        val code = when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_TODAY_VIEW_DIALOG
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_TODAY_VIEW_DIALOG
        }
        EventLogger.sendCheckPointEventOrDefault(code, "show")
    }

    override fun logSyncGuidError() {
        // No throwable is passed in, so one is built with a fixed message to give both the
        // reporter and the error event something to carry.
        val exception = CalendarAppException("sync guid is null.")
        ErrorReporter.report(exception)
        // The throwable is passed by name, so the value parameter is left at its default, unlike
        // logTodayViewError, which passes "err".
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.SYNC_GUID_GET_ERR, throwable = exception)
    }

    override fun logViewError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    override fun logReviewMove() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ErrorCode.REVIEW_PROMOTION_DIALOG_AFTER_THEME,
            "move"
        )
    }

    override fun logFilterFeedbackShow() {
        EventLogger.sendCheckPointEventOrDefault(
            code = EventCode.ActionCode.FILTER_FOLDER_FEEDBACK_DIALOG,
            value = "show"
        )
    }

    override fun logStampSwitch() {
        customLoggerClient?.logClick(LogPage.STAMP)
    }

    override fun logShareMove() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_SHMV
        )
    }

    override fun logStampPaletteShow() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_SHOW)
    }

    override fun logHistorySwitch() {
        // Sends a click through the optional logger and a static history-button event, so only the
        // second is sent when the logger is null.
        customLoggerClient?.logClick(LogPage.SWHIST)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_HISTORY.MONTH_BUTTON_SHOW)
    }

    override fun logEditStamp() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_ED_STMP
        )
    }

    override fun logDeleteStamp() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_DEL_STMP
        )
    }

    override fun logFilterFeedbackNo() {
        EventLogger.sendCheckPointEventOrDefault(
            code = EventCode.ActionCode.FILTER_FOLDER_FEEDBACK_DIALOG,
            value = "no"
        )
    }

    override fun logScheduleAddComplete(calendarType: CalendarView2.ViewMode) {
        val code = when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG
        }
        EventLogger.sendCheckPointEventOrDefault(code, "show")
    }

    override fun logDialogError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    override fun logTodayViewError(throwable: Throwable) {
        ErrorReporter.report(throwable)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.TODAY_VIEW_DIALOG_LOADING_FAILED, "err", throwable)
    }

    override fun logDetailSwitch() {
        customLoggerClient?.logClick(LogPage.DETAIL)
    }

    override fun logDeleteShareCheckpoint() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_SHCP_DEL
        )
    }

    override fun logMoveYear(diffYear: String) {
        // diffYear is passed unchanged as the single event value, so its format is chosen by the
        // caller.
        customLoggerClient?.logOneEventValue(
            TapAction.CAL_MOVE_YEAR,
            diffYear
        )
    }

    override fun logReviewLater() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ErrorCode.REVIEW_PROMOTION_DIALOG_AFTER_THEME,
            "later"
        )
    }

    override fun logTodaySwitch() {
        customLoggerClient?.logClick(LogPage.TODAY)
    }

    override fun logShareCheckpoint() {
        customLoggerClient?.logEventSafe(
            TapAction.SH_SHCP
        )
    }

    override fun logError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
