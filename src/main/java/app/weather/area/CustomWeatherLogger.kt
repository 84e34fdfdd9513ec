/*
 * Records weather screen events. Instance events go through an optional logger client, and area
 * selection also logs a tutorial event through a static call.
 */
package app.weather.area

import app.calendar.api.WidgetUpdater
import app.tracking.TrackingEvent
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

/**
 * When customLoggerClient is null, the instance events are skipped silently.
 */
internal class CustomWeatherLogger(
    private var customLoggerClient: SensBeaconLogger?,
    private var logRepository: WidgetUpdater
) : WeatherLogger {
    override fun logFirstShow() {
        customLoggerClient?.logEventSafe(TrackingEvent.WEATH_F_SHOW)
    }

    override fun logAreaSelected() {
        customLoggerClient?.logEventSafe(TrackingEvent.WEATHER_BTN)
        // This static call runs even when the client is null.
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_SELECT_AREA)
    }

    override fun logWeatherFirstShow() {
        customLoggerClient?.logEventSafe(TrackingEvent.WEATHER_F_SHOW)
    }
}
