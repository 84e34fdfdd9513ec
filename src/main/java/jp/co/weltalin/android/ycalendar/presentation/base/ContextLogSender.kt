package jp.co.weltalin.android.ycalendar.presentation.base

import android.content.Context
import app.tracking.SensBeaconLogger
import app.util.DailyStatsReporter

/**
 * LogSender that sends page views to DailyStatsReporter and sessions and errors to
 * SensBeaconLogger, all through the given context.
 */
class ContextLogSender(private val context: Context) : LogSender {
    override fun sendPageView(spaceId: String) {
        DailyStatsReporter.onSessionStart(context, spaceId)
    }

    override fun sendError(spaceId: String, e: Exception) {
        // Builds the text from the exception's toString, then one line per stack frame, each
        // ending with the line separator, and sends it under the key "error". Example: two frames
        // give three lines. Any failure is printed and not rethrown.
        try {
            val separator = System.getProperty("line.separator")
            val trace = StringBuilder(e.toString())
            trace.append(separator)
            for (stackTraceElement in e.stackTrace) trace.append(stackTraceElement.toString()).append(separator)
            val errorContents: MutableMap<String, String> = HashMap()
            errorContents["error"] = trace.toString()
            SensBeaconLogger.sendErrorLog(context, spaceId, "Exception", errorContents)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    override fun startSession() {
        SensBeaconLogger.startSession(context)
    }

    override fun stopSession() {
        SensBeaconLogger.stopSession(context)
    }
}
