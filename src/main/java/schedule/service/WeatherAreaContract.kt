package schedule.service

import app.calendar.model.YearMonthDay
import f5.b_2
import f5.j_2
import weather4.ObservationTime
import weather4.WeatherArea
import weather4.WeatherReport
import weather4.WeatherSettings

interface WeatherAreaContract {
  fun clearSelection()
  fun getAreas(): j_2<List<WeatherReport>>
  /**
   * Prefectures and cities are returned directly, without the j_2 wrapper used for weather.
   */
  fun getPrefectures(): List<WeatherArea.Prefecture>
  fun getCities(prefecture: WeatherArea.Prefecture): List<WeatherArea.City>
  /**
   * A null area is accepted.
   */
  fun selectArea(area: WeatherArea?)
  fun getSelectedArea(): ObservationTime?
  fun getSearchCondition(): WeatherSettings?
  fun setCondition(condition: WeatherSettings)
  /**
   * Weather for a given date may be null; today's report is non-null.
   */
  fun getWeather(yearMonthDay: YearMonthDay): j_2<WeatherReport?>
  fun getWeatherForToday(): j_2<WeatherReport>
  fun save(): b_2
  fun reset()
  fun setLoading(visible: Boolean)
}
