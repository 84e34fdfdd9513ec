/*
 * Screen operations the weather presenter calls; getSavedUri may return null, which the presenter
 * treats like empty.
 */
package app.weather

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface WeatherView : DisposableReceiver<WeatherPresenter> {

    fun showWeather()
    fun loadSavedUri(uri: String)
    fun showWebview(uri: String)
    fun hideWebview()
    fun getSavedUri(): String?
}
