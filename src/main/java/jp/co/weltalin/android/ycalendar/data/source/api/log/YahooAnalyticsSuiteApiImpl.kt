/*
 * Wraps AnalyticsSuite for log checking. enableLogCheckMode points the suite at the log-check
 * server and sets console output to the most verbose level. The class also offers the same
 * LogLevel mapping as YahooAnalyticsApiImpl.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.log

import analytics.AnalyticsSuiteApi
import app.analytics.LogLevel
import jp.co.weltalin.android.yas.core.AnalyticsSuite

class YahooAnalyticsSuiteApiImpl(private val yahooAnalyticsSuite: AnalyticsSuite) : AnalyticsSuiteApi {

    fun enableLogCheckMode() {
        // The false argument is passed through to setLogServer unchanged. The level 4 set next is
        // the value convertToLogLevel gives for DEBUG and LOG_CHECK.
        yahooAnalyticsSuite.setLogServer(LOG_CHECK_SERVER, false)
        yahooAnalyticsSuite.setConsoleLogLevel(4)
    }

    fun getLogCheckServer(): String {
        return LOG_CHECK_SERVER
    }

    // Maps to the analytics SDK's console levels (1 = most severe, 4 = most verbose)
    fun convertToLogLevel(logLevel: LogLevel): Int {
        // The mapping is identical to YahooAnalyticsApiImpl.convertToLogLevel, so if one changes
        // the other needs the same change.
        return when (logLevel) {
            LogLevel.CRITICAL -> 1
            LogLevel.WARNING -> 2
            LogLevel.INFO -> 3
            LogLevel.DEBUG -> 4
            LogLevel.LOG_CHECK -> 4
        }
    }

    fun setConsoleLogLevel(level: Int) {
        yahooAnalyticsSuite.setConsoleLogLevel(level)
    }

    companion object {
        private const val LOG_CHECK_SERVER = "log-check.example"
    }
}
