/*
 * Declares weather area selection and lookup. Synchronous lists of prefectures and cities drive
 * the choice of area, and the selection and condition setters hold state. Weather for a date or
 * for today comes back as a Maybe. save returns a Completable, while reset and clearSelection are
 * synchronous.
 */
package schedule.service

import app.calendar.model.YearMonthDay
import io.reactivex.Completable
import io.reactivex.Maybe
import weather4.ObservationTime
import weather4.WeatherArea
import weather4.WeatherReport
import weather4.WeatherSettings

interface WeatherAreaContract {
  fun clearSelection()
  fun getAreas(): Maybe<List<WeatherReport>>
  /**
   * Prefectures and cities are returned directly, without the Maybe wrapper used for weather.
   */
  fun getPrefectures(): List<WeatherArea.Prefecture>
  /**
   * Cities are requested per Prefecture, so a prefecture, such as one from getPrefectures, has to
   * be supplied first.
   */
  fun getCities(prefecture: WeatherArea.Prefecture): List<WeatherArea.City>
  fun selectArea(weatherNoticeTime: ObservationTime)
  fun getSelectedArea(): ObservationTime
  fun getSearchCondition(): WeatherSettings
  fun setCondition(weatherArea: WeatherArea)
  fun getWeather(yearMonthDay: YearMonthDay): Maybe<WeatherReport>
  fun getWeatherForToday(): Maybe<WeatherReport>
  fun save(): Completable
  fun reset()
  fun setLoading(visible: Boolean)
}
