/*
 * Implements EventReporter by logging the stamp guide display as an execute-point count through
 * SensBeaconLogger and passing errors straight to ErrorReporter.
 */
package app.report

import app.log2.ErrorReporter
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

class DefaultEventReporter : EventReporter {

    override fun onStampGuideShown() {
        SensBeaconLogger.logExecutePoint(CustomLoggerEventManager.EXECUTE_POINT_COUNT.STAMP_GUIDE_SHOW)
    }

    override fun onError(e: Throwable) {
        ErrorReporter.report(e)
    }
}
