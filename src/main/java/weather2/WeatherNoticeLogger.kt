/*
 * Declares the analytics events the weather notice presenter reports, one method per event.
 */
package weather2

interface WeatherNoticeLogger {
    fun logWeatherShow()
    fun logWeatherTextClick()
    fun logNoAreaDialogShow()
    fun logOffDialogClick()
    fun logPermissionSetting(enabled: Boolean)
    fun logClickAndGranted()
    fun logClose()
}
