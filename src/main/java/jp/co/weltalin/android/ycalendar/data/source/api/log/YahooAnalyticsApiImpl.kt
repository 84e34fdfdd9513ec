/*
 * Implements EventLogger over a Tracker created once from the plugin with the given logging id.
 * setScreenName records the screen name and the no-interaction flag and forwards the name to the
 * tracker. logScreenView, logEvent and logTiming each refuse to run until that has happened, and
 * each sends the stored flag with its hit. The class also exposes the plugin's console log level
 * setting and a LogLevel-to-integer mapping.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.log

import analytics.EventLogger
import app.analytics.LogLevel
import jp.co.weltalin.android.yas.yaplugin.AnalyticsPlugin
import jp.co.weltalin.android.yas.yaplugin.CustomParameter
import jp.co.weltalin.android.yas.yaplugin.Tracker

class YahooAnalyticsApiImpl(private val yahooAnalytics: AnalyticsPlugin, loggingId: String) : EventLogger {

    /**
     * The tracker is created during construction, so one tracker serves every call on this
     * instance.
     */
    private val logger: Tracker = yahooAnalytics.newLogger(loggingId)
    private var screenName: String? = null
    private var noInteraction: Boolean = false

    override fun logScreenView(customParameter: CustomParameter?) {
        // The name itself is not sent here, because the tracker already received it in
        // setScreenName. The check only makes a call that comes before setScreenName fail with
        // IllegalStateException.
        checkNotNull(screenName)
        return logger.logScreenView(customParameter, noInteraction)
    }

    override fun logEvent(
        category: String?,
        action: String?,
        name: String?,
        value: Int?,
        customParameter: CustomParameter?
    ) {
        // This uses the same guard as logScreenView. noInteraction is whatever setScreenName last
        // stored, and it is false by default.
        checkNotNull(screenName)
        logger.logEvent(category, action, name, value, customParameter, noInteraction)
    }

    fun logTiming(
        category: String?,
        action: String?,
        name: String?,
        value: Int?,
        customParameter: CustomParameter?
    ) {
        checkNotNull(screenName)
        logger.logTiming(category, action, name, value, customParameter, noInteraction)
    }

    override fun setScreenName(screenName: String, noInteraction: Boolean) {
        this.screenName = screenName
        this.noInteraction = noInteraction
        logger.setScreenName(screenName)
    }

    // Maps to the analytics SDK's console levels (1 = most severe, 4 = most verbose)
    fun convertToLogLevel(logLevel: LogLevel): Int {
        // DEBUG and LOG_CHECK share level 4. The when is exhaustive, so adding a LogLevel constant
        // stops compilation until it is mapped here.
        return when (logLevel) {
            LogLevel.CRITICAL -> 1
            LogLevel.WARNING -> 2
            LogLevel.INFO -> 3
            LogLevel.DEBUG -> 4
            LogLevel.LOG_CHECK -> 4
        }
    }

    /**
     * This takes a raw integer, so a LogLevel must first go through convertToLogLevel.
     */
    fun setConsoleLogLevel(level: Int) {
        yahooAnalytics.setConsoleLogLevel(level)
    }
}
