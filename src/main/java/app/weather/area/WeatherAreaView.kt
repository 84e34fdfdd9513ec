/*
 * Defines what the presenter can ask of the weather area screen: showing prefecture, area and city
 * lists, reporting which list or selection state is current, and closing with a result.
 */
package app.weather.area

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import weather4.WeatherArea

interface WeatherAreaView : DisposableReceiver<WeatherAreaCallback> {
    fun setSelectedArea(area: WeatherArea)
    fun showPrefectures(prefectures: List<WeatherArea.Prefecture>)
    fun showPrefectureList()
    fun isAreaAlreadySet(): Boolean
    fun showAreaList()
    fun isShowingAreaList(): Boolean
    fun showCities(cities: List<WeatherArea>)
    fun finishWithResult()
}
