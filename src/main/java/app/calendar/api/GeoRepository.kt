package app.calendar.api

import app.location.GeoCode
import app.calendar.model.Unixtime
import weather4.ObservationTime
import weather4.WeatherArea
import weather4.WeatherReport

interface GeoRepository {
    fun getGeoState(): ObservationTime
    fun getPrefectures(): MutableList<WeatherArea.Prefecture?>?
    fun refreshGeo()
    fun stopGeo()
    /**
     * prefecture may be null, and the returned list and its cities are nullable too.
     */
    fun getCities(prefecture: WeatherArea.Prefecture?): MutableList<WeatherArea.City?>?
    fun setGeoState(observationTime: ObservationTime?)
    /**
     * Returns a non-null WeatherArea type, unlike the nullable lists from getPrefectures and
     * getCities.
     */
    fun getGeoLocation(geoCode: GeoCode?): io.reactivex.Single<WeatherArea>
    /**
     * year, month and day are plain Ints with no range fixed by the type, and deviceTime may be
     * null.
     */
    fun getWeatherDay(year: Int, month: Int, day: Int, deviceTime: Unixtime?): io.reactivex.Maybe<WeatherReport?>
    fun getWeatherList(deviceTime: Unixtime?): io.reactivex.Maybe<MutableList<WeatherReport?>?>
    fun clearGeo()
}
