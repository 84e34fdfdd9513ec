/*
 * Implements WeatherLogSender through SensBeaconLogger: quick-tool approach and webview opening
 * are logged as execute-point counts, and a quick-tool click as a click event.
 */
package app.weather

import app.notification2.QuickToolNotifier
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

class DefaultWeatherLogSender : WeatherLogSender {

    override fun logApproachFromQuickTool() {
        SensBeaconLogger.logExecutePoint(CustomLoggerEventManager.EXECUTE_POINT_COUNT.APPROACH_WEATHER_FROM_QUICK_TOOL)
    }

    override fun logWebviewFromQuickTool() {
        SensBeaconLogger.logExecutePoint(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_WEBVIEW_FROM_QUICK_TOOL)
    }

    override fun logQuickToolClick() {
        // The click carries a preference key that QuickToolNotifier builds from the string
        // weather.
        SensBeaconLogger.logClick(CustomLoggerEventManager.SETTING_EVENT.QUICK_TOOL_CLICK,
            QuickToolNotifier.buildPreferenceKey("weather"))
    }
}
