/*
 * Manages the weather location setting. It reads and changes the selected area and the prefecture
 * and city lists through weatherRepository, and keeps visibility and the chosen area in
 * calendarSettingsRepository. save resolves the current position to a weather area through a chain
 * of Single calls and then applies it with setCondition. setLoading and setCondition both end in
 * resetAndRefresh, which refreshes geo state, marks the view status CLEAR and clears notification
 * filters.
 */
package app.background

import app.calendar.api.ColorFilterState
import app.calendar.api.FolderRepository
import app.calendar.api.GeoRepository
import app.calendar.api.GeoSearchApi
import app.calendar.api.TagStore
import app.calendar.api.TimeProvider
import app.calendar.api.ZodiacProvider
import app.calendar.model.YearMonthDay
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.device.NetworkException
import schedule.service.WeatherAreaContract
import sync.status2.ViewUpdateStatus
import weather4.ObservationTime
import weather4.WeatherArea
import weather4.WeatherReport
import weather4.WeatherSettings

/**
 * 現在地の天気地点を更新するUseCase
 */
class WeatherAreaUpdater(
    private val weatherRepository: GeoRepository,
    private val calendarSettingsRepository: FolderRepository,
    private val notificationRepository: ColorFilterState,
    private val deviceNetworkRepository: ZodiacProvider,
    private val deviceTimeRepository: TimeProvider,
    private val locationRepository: GeoSearchApi,
    private val viewStatusRepository: TagStore
) : WeatherAreaContract {

    /**
     * Resets without a refresh, so stopGeo is not called and filters are cleared on the calling
     * thread.
     */
    override fun setLoading(value: Boolean) {
        calendarSettingsRepository.setFoldersVisible(value)
        resetAndRefresh(false)
    }

    override fun getSelectedArea(): ObservationTime = weatherRepository.getGeoState()

    /**
     * Clears and then refreshes geo state, but unlike resetAndRefresh it leaves the view status
     * and filters unchanged.
     */
    override fun clearSelection() {
        weatherRepository.clearGeo()
        reset()
    }

    override fun getCities(prefecture: WeatherArea.Prefecture): List<WeatherArea.City> {
        return weatherRepository.getCities(prefecture)
    }

    override fun getPrefectures(): List<WeatherArea.Prefecture> {
        return weatherRepository.getPrefectures()
    }

    override fun selectArea(weatherNoticeTime: ObservationTime) {
        weatherRepository.setGeoState(weatherNoticeTime)
    }

    override fun reset() {
        weatherRepository.refreshGeo()
    }

    override fun getSearchCondition(): WeatherSettings = WeatherSettings(
        calendarSettingsRepository.isFolderEmpty(),
        calendarSettingsRepository.getFolderColors()
    )

    override fun getAreas(): Maybe<List<WeatherReport>> = weatherRepository.getWeatherList(
        deviceTimeRepository.getCurrentTime()
    )

    override fun save(): Completable {
        // The network state is checked when the Completable is built, not on subscription
        val network = deviceNetworkRepository.getZodiac()
        // Without a connection the chain starts from an error Single, so no location call is made,
        // but the error logging below still runs once subscribed.
        val location = if (network.isConnected) {
            locationRepository.getGeoList()
        } else {
            Single.error(
                NetworkException(
                    NetworkException.ErrorType.NotConnect,
                    "can't connect to network"
                )
            )
        }
        // The position list goes to searchGeo, that result goes to getGeoLocation, and the area
        // goes to setCondition. An error at any step skips the rest.
        return location
            .flatMap { l ->
                locationRepository.searchGeo(l)
            }
            .flatMap { gc ->
                weatherRepository.getGeoLocation(gc)
            }
            .flatMapCompletable { weatherArea ->
                Completable.create {
                    // Visibility is set to true before setCondition, which then runs
                    // resetAndRefresh(true).
                    calendarSettingsRepository.setFoldersVisible(true)
                    setCondition(weatherArea)
                    it.onComplete()
                }
            }
            .doOnSubscribe {
                EventLogger.sendCheckPointEventOrDefault(
                    EventCode.ActionCode.SRV_UPDATE_WEATHER_AREA,
                    "start"
                )
            }
            .doOnComplete {
                EventLogger.sendCheckPointEventOrDefault(
                    EventCode.ActionCode.SRV_UPDATE_WEATHER_AREA,
                    "end"
                )
            }
            .doOnError {
                ErrorReporter.report(it)
                EventLogger.sendErrorEventOrDefault(
                    EventCode.ActionCode.SRV_UPDATE_WEATHER_AREA,
                    "end_err",
                    it
                )
            }
    }

    override fun setCondition(weatherArea: WeatherArea) {
        calendarSettingsRepository.setFolderColor(weatherArea)
        resetAndRefresh(true)
    }

    override fun getWeather(yearMonthDay: YearMonthDay): Maybe<WeatherReport> {
        // The month is passed as month + 1, so a YearMonthDay month of 0 is sent as 1.
        return weatherRepository.getWeatherDay(
            yearMonthDay.year,
            yearMonthDay.month + 1,
            yearMonthDay.day,
            deviceTimeRepository.getCurrentTime()
        )
    }

    override fun getWeatherForToday(): Maybe<WeatherReport> =
        getWeather(deviceTimeRepository.getCurrentTime().toYearMonthDay())

    /**
     * reset and the CLEAR status are always applied first, on the caller's thread. With refresh
     * true, stopGeo and clearFilters run on a new thread, and this method returns before they
     * finish. With false, only clearFilters runs, synchronously.
     */
    fun resetAndRefresh(refresh: Boolean) {
        reset()
        viewStatusRepository.setTagStore(ViewUpdateStatus.CLEAR)
        if (refresh) {
            Thread {
                weatherRepository.stopGeo()
                notificationRepository.clearFilters()
            }.start()
        } else {
            notificationRepository.clearFilters()
        }
    }
}
