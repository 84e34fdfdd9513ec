/*
 * Declares the screen operations WeatherNoticePresenterImpl calls to show states, messages and
 * navigation. It also declares two queries the presenter asks back: shouldShowRationale and
 * getDefaultAreaName. Through DisposableReceiver it takes the subscription from
 * fetchWeatherNotice.
 */
package weather2

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import weather4.ObservationTime

interface WeatherNoticeView : DisposableReceiver<WeatherNoticePresenter> {
    fun showContent()
    fun hideContent()
    fun showNotificationOff()
    fun showLoading()
    fun showEmpty()
    fun showUpdated()
    fun showDetailScreen()
    fun showPermissionRequest()
    fun showPermissionRationale()
    fun showPermissionSettingGuide()
    fun showPermissionDenied()
    fun requestPermission()
    fun showLocationSettings()
    fun showLocationProviderDisabled()
    fun showNetworkError()
    fun showLocationError()
    fun showAreaSelect()
    fun shouldShowRationale(): Boolean
    /**
     * The presenter passes the area name as the time argument and the selected ObservationTime as
     * select.
     */
    fun updateView(flag: Boolean, isVisible: Boolean, time: String, select: ObservationTime)
    fun onLocationLoaded()
    fun showWeatherDetail(time: ObservationTime)
    fun showArea(area: String)
    fun showNoArea()
    fun showAreaEmptyMessage()
    fun closeView()
    fun getDefaultAreaName(): String
}
