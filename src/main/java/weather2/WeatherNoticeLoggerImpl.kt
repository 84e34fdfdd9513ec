/*
 * Implements WeatherNoticeLogger on top of the tracking layer. Five of the seven events go through
 * static SensBeaconLogger calls. The show and close events use the injected client instance, which
 * may be null. logClose also asks the WidgetUpdater to refresh the widget, so every close log
 * triggers a widget refresh.
 */
package weather2

import app.calendar.api.WidgetUpdater
import app.tracking.SensBeaconLogger
import app.tracking.TrackingEvent
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

class WeatherNoticeLoggerImpl(
    private var customLoggerClient: SensBeaconLogger?,
    private var logRepository: WidgetUpdater
) : WeatherNoticeLogger {
    override fun logWeatherShow() {
        // The client is nullable. Without one this show event is dropped, while the other events
        // still go out through static SensBeaconLogger calls.
        if (customLoggerClient != null) {
            customLoggerClient!!.logEventSafe(TrackingEvent.WEATH_F_SHOW)
        }
    }

    override fun logWeatherTextClick() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.WEATHER_TEXT_CLICK)
    }

    override fun logNoAreaDialogShow() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_NO_AREA_DIALOG_SHOW)
    }

    override fun logOffDialogClick() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.WEATHER_OFF_DIALOG_CLICK)
    }

    override fun logPermissionSetting(enabled: Boolean) {
        // The permission setting is sent as the string "1" when enabled and "0" when not.
        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.SETTING_EVENT.SETTING_WEATHER_PERMISSION, if (enabled) "1" else "0")
    }

    override fun logClickAndGranted() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.WEATHER_CLICK_AND_GRANTED)
    }

    override fun logClose() {
        // The page view is skipped when there is no client, but the widget refresh below runs in
        // every case. The presenter calls this from onResume.
        customLoggerClient?.logPageView()
        logRepository.refreshWidget()
    }
}
