/*
 * Sends each StampPanelEventListener call to one of three places. Tap actions go to the nullable
 * SensBeaconLogger, tab clicks go to the WidgetUpdater as analytics events, and failures go to
 * ErrorReporter. The WidgetUpdater is given the calendar month screen at construction. Load
 * failures for categories, history and keyword search are also sent to EventLogger with their own
 * error codes, while the other failures are only reported.
 */
package app.calendar.sheet

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.tracking.SensBeaconLogger
import app.tracking.TapAction
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

/**
 * When customLogger is null, the tap methods that use it log nothing.
 */
class StampPanelEventLogger(
    private var customLogger: SensBeaconLogger?,
    private val logRepository: WidgetUpdater
) : StampPanelEventListener {

    init {
        // Runs once for each instance, before any tab event can be set.
        logRepository.setWidgetData(ScreenName.CALENDAR_MONTH)
    }

    override fun logSearchStampAdded(keyword: String) {
        customLogger?.logOneEventValue(TapAction.SERCH_STMP_SH_ADD, keyword)
    }

    override fun logSearchNoStampShown(keyword: String) {
        customLogger?.logOneEventValue(TapAction.SERCH_NO_STMP_SHOW, keyword)
    }

    override fun logHistoryStampAdded() {
        customLogger?.logEventSafe(TapAction.HISTRY_STMP_SH_ADD)
    }

    override fun logHistoryStampDetailOpened() {
        customLogger?.logEventSafe(TapAction.HS_HSTP)
    }

    override fun logStampDetailTapped(id: String) {
        customLogger?.logOneEventValue(TapAction.SPDPN_SP, id)
    }

    override fun logStampDetailOpened(id: String) {
        customLogger?.logOneEventValue(TapAction.SP_SPDP, id)
    }

    override fun logAddButtonTapped() {
        // Logs the fixed value "btn" instead of a stamp id.
        customLogger?.logOneEventValue(TapAction.CLK_STR_STMP_POS, "btn")
    }

    override fun logPaletteCellTapped() {
        // Uses a static SensBeaconLogger call, so this tap is logged even when customLogger is
        // null.
        SensBeaconLogger.logEnumEvent(CustomLoggerEventManager.EXECUTE_HISTORY.PALETTE_CELL_TAP)
    }

    override fun onHistoryTabSelected() {
        logRepository.setWidgetState(AnalyticsEvent.StampSearchTabClickEvent)
    }

    override fun onCategoryTabSelected() {
        logRepository.setWidgetState(AnalyticsEvent.StampHistoryTabClickEvent)
    }

    override fun onStampLoadFailed(error: Throwable) {
        // Only reported; unlike the next three methods, it sends no EventLogger error code.
        ErrorReporter.report(error)
    }

    override fun onCategoryAndStampLoadFailed(error: Throwable) {
        ErrorReporter.report(error)
        // Each of the three load failures has its own error code, so they can be told apart in the
        // event log.
        EventLogger.sendErrorEventWithDetails(
            errorCode = EventCode.ErrorCode.STAMP_PANEL_GET_ALL_VISIBLE_CATEGORY_AND_STAMP_ERR,
            throwable = error
        )
    }

    override fun onHistoryStampsLoadFailed(error: Throwable) {
        ErrorReporter.report(error)
        EventLogger.sendErrorEventWithDetails(
            errorCode = EventCode.ErrorCode.STAMP_PANEL_GET_STAMPS_FROM_HISTORY_ERR,
            throwable = error
        )
    }

    override fun onKeywordSearchFailed(error: Throwable) {
        ErrorReporter.report(error)
        EventLogger.sendErrorEventWithDetails(
            errorCode = EventCode.ErrorCode.STAMP_PANEL_GET_STAMPS_BY_KEYWORD_ERR,
            throwable = error
        )
    }

    override fun sendRefreshCalendarViewObserveErrorLog(error: Throwable) {
        // All four observe-error methods are handled the same way: report only.
        ErrorReporter.report(error)
    }

    override fun sendSheetStatusObserveErrorLog(error: Throwable) {
        ErrorReporter.report(error)
    }

    override fun sendTouchStatusObserveErrorLog(error: Throwable) {
        ErrorReporter.report(error)
    }

    override fun sendEventUpdateObserveErrorLog(error: Throwable) {
        ErrorReporter.report(error)
    }
}
