package weather2

import weather4.ObservationTime

/**
 * What the weather settings screen asks of its presenter (WeatherNoticePresenterImpl).
 */
interface WeatherNoticePresenter {
    fun checkAreaEmpty()
    fun onTextClick()
    fun onPermissionResult(grantResults: IntArray)
    fun onNoAreaDialogShown()
    fun onPermissionSettingChanged(enabled: Boolean)
    fun onNotifyClick()
    fun onAreaSelected(result: ObservationTime)
    /** The notice time dialog's answer, stored as onAreaSelected does. */
    fun clickWeatherNoticeTimeDialogPositive(result: ObservationTime) = onAreaSelected(result)
    fun onSettingsOpen()
    fun onOffDialogClick()
    fun onPermissionRequest()
    fun onShowDetail()
    fun onDismiss()
    fun onRetry()
    fun onPermissionDenied(grantResults: IntArray)
    fun onDetailOpen()
    fun onResume()
}

