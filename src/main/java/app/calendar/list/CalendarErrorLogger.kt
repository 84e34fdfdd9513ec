/*
 * Sends calendar-list error callbacks to ErrorReporter and lifecycle callbacks to SensBeaconLogger
 * events. Every error-type callback reports its throwable. onTimeout and onCancel also send a
 * coded error event through EventLogger. The lifecycle callbacks only send a beacon event and
 * report nothing. The fragment creates one instance each time its view is created and passes it to
 * the presenter factory.
 */
package app.calendar.list

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.tracking.SensBeaconLogger

class CalendarErrorLogger : CalendarErrorListener {

    override fun onError(e: Throwable) {
        ErrorReporter.report(e)
    }

    override fun onWarning(e: Throwable) {
        ErrorReporter.report(e)
    }

    override fun onFailure(e: Throwable) {
        ErrorReporter.report(e)
    }

    /**
     * Reports first, then sends an error event coded CARD_LIST_DIARY_GET_ERR with the same
     * throwable attached.
     */
    override fun onTimeout(e: Throwable) {
        ErrorReporter.report(e)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.CARD_LIST_DIARY_GET_ERR, throwable = e)
    }

    override fun onCancel(e: Throwable) {
        ErrorReporter.report(e)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.DIARY_DETAIL_DIALOG_DELETE_ERROR, throwable = e)
    }

    override fun onFatal(e: Throwable) {
        ErrorReporter.report(e)
    }

    override fun onStart() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_COLETTO_MIGRATION.DIARY_DIALOG_SHOW)
    }

    override fun onResume() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_COLETTO_MIGRATION.DIARY_DELETE_DIALOG_DELETE)
    }

    override fun onStop() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_WEBVIEW_FROM_CARDLIST_VIEW)
    }

    override fun onPause() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_COLETTO_MIGRATION.DIARY_DELETE_DIALOG_SHOW)
    }

    override fun onClose() {
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.APPROACH_WEATHER_FROM_CARDLIST_VIEW)
    }
}
