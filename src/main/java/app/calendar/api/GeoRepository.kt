/*
 * Mixes synchronous lookups of prefectures, cities and the stored ObservationTime with
 * asynchronous geocoding and weather reads. getGeoLocation returns a Single, so it gives a
 * WeatherArea or an error. The weather reads return Maybe and may complete empty.
 */
package app.calendar.api

import app.location.GeoCode
import app.calendar.model.Unixtime
import weather4.ObservationTime
import weather4.WeatherArea
import weather4.WeatherReport

interface GeoRepository {
    fun getGeoState(): ObservationTime
    fun getPrefectures(): List<WeatherArea.Prefecture>
    fun refreshGeo()
    fun stopGeo()
    fun getCities(prefecture: WeatherArea.Prefecture): List<WeatherArea.City>
    fun setGeoState(observationTime: ObservationTime)
    fun getGeoLocation(geoCode: GeoCode): io.reactivex.Single<WeatherArea>
    /**
     * year, month and day are plain Ints with no range fixed by the type.
     */
    fun getWeatherDay(year: Int, month: Int, day: Int, deviceTime: Unixtime): io.reactivex.Maybe<WeatherReport>
    fun getWeatherList(deviceTime: Unixtime): io.reactivex.Maybe<List<WeatherReport>>
    fun clearGeo()
}
