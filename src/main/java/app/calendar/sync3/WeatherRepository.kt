/*
 * Looks up weather areas, stores the notice-hour setting, and serves a seven-day forecast read
 * from an encrypted weather file in the app's files directory. getWeatherList is the main path. It
 * returns the Maybe held by memoryCache while the last download is recent. Otherwise it builds a
 * new one that downloads the file, records the activation time, and then reads reports for the
 * current day and the six days after it. Each day's report comes from decrypting the stored file
 * and walking its XML with a pull parser. refreshGeo discards the held Maybe, and both a failed
 * download and an error on the held stream call it, so the next request rebuilds the stream.
 */
package app.calendar.sync3

import app.calendar.api.GeoRepository
import app.calendar.model.Unixtime
import app.calendar.prefs.SettingsStore
import app.location.GeoCode
import app.log2.EventCode
import app.log2.EventLogger
import app.normal.prefs.ScheduleSettingsStore
import app.normal.prefs.StringPreferenceStore
import app.normal.prefs.SyncTokenStore
import app.stamp2.SettingManager
import app.util.DebugLog
import app.weather.XmlPullParserCreator
import app.weather.api.AreaCodeApi
import weather3.PreferenceAreaSource
import weather3.WeatherAreaRepository
import weather4.ObservationTime
import weather4.Temperature
import weather4.Weather
import weather4.WeatherArea
import weather4.WeatherCondition
import weather4.WeatherReport
import device.PackageChecker
import device2.DeviceStorageSource
import folder.FolderStore
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.data.source.api.weather.AESCoderWrapperImpl
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import weather.WeatherFileCache
import cybevio.CybevioManager

class WeatherRepository(private val areaCodeApi: AreaCodeApi,
                        private val weatherApi: WeatherFileCache,
                        private val normalPreferences: ScheduleSettingsStore,
                        private val weatherLastActivateDatePreferences: SyncTokenStore,
                        private val weatherPreferences: StringPreferenceStore,
                        private val deviceStorageSource: DeviceStorageSource,
                        private val weatherCityDataSource: PreferenceAreaSource,
                        private val weatherPrefectureDataSource: WeatherAreaRepository,
                        private val settingManager: SettingManager,
                        private val cybevioManager: CybevioManager,
                        private val memoryCache: FolderStore,
                        private val aesCoder: AESCoderWrapperImpl,
                        private val baseAPIAccess: BaseAPIAccessWrapperImpl,
                        private val xmlPullParserFactory: XmlPullParserCreator,
                        private val applicationUtilWrapper: PackageChecker) : GeoRepository {

    companion object {
        private val TAG = WeatherRepository::class.java.simpleName
    }

    /**
     * Resolves a geocode to a prefecture and a city. The area code from the API gives the
     * prefecture name, and that prefecture's city list must contain a city with the same code.
     * Every failure is thrown inside map, so subscribers receive it as a WeatherException error on
     * the Single.
     */
    override fun getGeoLocation(geoCode: GeoCode): Single<WeatherArea> {
        val responseStream = areaCodeApi.getAreaCode(geoCode)

        return responseStream.map { response ->
            if(!response.isSuccessful) {
                throw WeatherException(WeatherException.ErrorType.Api(response.code()), "Fail get AreaCode")
            }

            val areaCode = response.body()?.areaCode
                    ?: throw WeatherException(WeatherException.ErrorType.InvalidAreaCode, "response body is empty")

            val prefectureName = weatherPrefectureDataSource.getAreaName(areaCode)

            val city = getCities(WeatherArea.Prefecture(prefectureName)).find { it?.areaCode == areaCode }
                    ?: throw WeatherException(WeatherException.ErrorType.InvalidAreaCode, "Fail match city")

            WeatherArea(WeatherArea.Prefecture(prefectureName), WeatherArea.City(city.name, areaCode))
        }
    }

    override fun getGeoState(): ObservationTime {
        // After migration the hour comes from the new store. Before migration it falls back to the
        // legacy integer setting, which defaults to the default mode's hour.
        val weatherNoticeTime = if (normalPreferences.isMigratedNewDb()) normalPreferences.getWeatherNoticeTime() else {
            settingManager.getIntSetting("settings_weather_notice", SettingsStore.defaultMode.hourOfDay)
        }

        return ObservationTime.fromHourOfDay(weatherNoticeTime)
    }

    /**
     * Clears both stored strings. createDownloadCompletable requires note to be non-empty, so
     * downloads fail until note is set again.
     */
    override fun clearGeo() {
        weatherPreferences.summary = null
        weatherPreferences.note = null
    }

    /**
     * Turns the prefecture name into its code and returns the cities stored under that code.
     */
    override fun getCities(prefecture: WeatherArea.Prefecture): List<WeatherArea.City> {
        val prefectureCode = weatherPrefectureDataSource.getPrefectureCode(prefecture.name)

        return weatherCityDataSource.findByPreferenceCode(prefectureCode)
    }

    override fun getPrefectures(): List<WeatherArea.Prefecture> {
        return weatherPrefectureDataSource.getAllAreas()
    }

    /**
     * Writes only to the new store, and getGeoState reads that store only after migration.
     */
    override fun setGeoState(weatherNoticeTime: ObservationTime) {
        normalPreferences.setWeatherNoticeTime(weatherNoticeTime.hourOfDay)
    }

    /**
     * Drops the held stream, so the next getWeatherList call checks the cache and builds a fresh
     * download-then-read stream.
     */
    override fun refreshGeo() {
        memoryCache.setFolderCallback(null)
    }

    /**
     * Reuses the held Maybe only when isCacheValid passes and a stream is actually held. Otherwise
     * a new stream from loadWeatherReports replaces it before being returned.
     */
    override fun getWeatherList(deviceTime: Unixtime): Maybe<List<WeatherReport>> {
        val isCacheValid = isCacheValid(deviceTime)

        val cachedWeatherReports = if (isCacheValid) memoryCache.getFolderCallback() else null

        if (cachedWeatherReports != null) {
            return cachedWeatherReports
        }

        val weatherReportsFromServer = loadWeatherReports(deviceTime)

        memoryCache.setFolderCallback(weatherReportsFromServer)

        // Reads the stream back from the holder and attaches an error handler that resets the
        // holder. If the holder gives back null, an empty Maybe is returned.
        return memoryCache.getFolderCallback()?.doOnError { refreshGeo() } ?: Maybe.empty()
    }

    /**
     * Asks the file cache to clear the weather file cache under the files directory path.
     */
    override fun stopGeo() {
        weatherApi.clearWeatherFileCache(deviceStorageSource.getFilesDirPath())
    }

    /**
     * Matches on exact year, month and day, where month is 1-based as built in
     * getWeatherReportForDay. A day with no report completes empty instead of erroring.
     */
    override fun getWeatherDay(year: Int, month: Int, day: Int, deviceTime: Unixtime): Maybe<WeatherReport> {
        return getWeatherList(deviceTime).flatMap { weatherReports ->
            weatherReports.find { it.day == day && it.month == month && it.year == year }
                    ?.let { Maybe.just(it) }
                    ?: Maybe.empty()
        }
    }


    /**
     * The order matters here. The download runs first and logs start, error and end events, and
     * only a successful download records deviceTime as the last activation time. A download error
     * resets the held stream and is then swallowed, so reports are still read from whatever
     * weather file is already on the device.
     */
    fun loadWeatherReports(deviceTime: Unixtime): Maybe<List<WeatherReport>> {
        return createDownloadCompletable()
                .doOnSubscribe { StartLogger.logStart(it) }
                .doOnError { ErrorLogger.logError(it) }
                .doOnComplete { logDownloadEnd() }
                .andThen(Completable.create { setLastActivateTime(deviceTime.seconds); it.onComplete() })
                .onErrorResumeNext { refreshGeo(); Completable.complete() }
                .andThen(createFileSource(deviceTime))
    }

    /**
     * The cache is valid only when three things hold: the weather file exists, the date comparison
     * of the stored activation time against deviceTime does not come out negative, and fewer than
     * 10 * 60 * 60 = 36000 seconds have passed.
     */
    fun isCacheValid(deviceTime: Unixtime): Boolean {
        val weatherReportBytes = baseAPIAccess.getFileByte(deviceStorageSource.getFilesDirPath(), "weather") ?: return false

        val lastActivateTime = weatherLastActivateDatePreferences.lastSyncMillis

        val isDifferentDate = Unixtime.fromSeconds(lastActivateTime).toYearMonthDay().difference(deviceTime.toYearMonthDay()) < 0

        if (isDifferentDate) return false

        // The stored value is deviceTime.seconds from loadWeatherReports, so this compares
        // seconds. Example: an activation at 08:00 checked at 17:59 the same day gives 35940 <
        // 36000, which is valid; checked at 18:00 it gives 36000, which is not.
        return deviceTime.seconds - lastActivateTime < 10 * 60 * 60
    }


    /**
     * Deferred so that note and the battery-optimization check are read at subscription time, not
     * at construction. A null or empty note fails with DownloadWeatherFile. If
     * isBatteryOptimizationDisabled returns false, it fails with Network. Otherwise it downloads
     * into the files directory using the client id and note.
     */
    fun createDownloadCompletable(): Completable {
        return Completable.defer {
            val note = weatherPreferences.note

            if (note.isNullOrEmpty()) Completable.error(WeatherException(WeatherException.ErrorType.DownloadWeatherFile, "fail download weather file"))
            else if (applicationUtilWrapper.isBatteryOptimizationDisabled()) {
                weatherApi.downloadWeatherFile(deviceStorageSource.getFilesDirPath(), cybevioManager.clientId, note!!)
            } else {
                Completable.error(WeatherException(WeatherException.ErrorType.Network, "No network error"))
            }
        }
    }

    /**
     * Returns null when the file is missing or decryption yields null. The decrypted bytes are
     * decoded as UTF-8 text before parsing.
     */
    fun readWeatherReport(year: Int, month: Int, day: Int): WeatherReport? {
        val weatherReportBytes = baseAPIAccess.getFileByte(deviceStorageSource.getFilesDirPath(), "weather") ?: return null

        val xml = aesCoder.decrypt(weatherReportBytes) ?: return null

        return parseWeatherReport(year.toString(), month.toString(), day.toString(), String(xml))
    }

    /**
     * Calendar.add rolls over month and year, so December 30 plus 3 days gives January 2 of the
     * next year. Calendar.MONTH is zero-based, hence the + 1.
     */
    fun getWeatherReportForDay(selectTime: Unixtime, targetDayCount: Int): WeatherReport? {
        val calendar = selectTime.toCalendar()

        calendar.add(Calendar.DAY_OF_MONTH, targetDayCount)

        return readWeatherReport(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Offsets 0 through 6 cover seven consecutive days starting at deviceTime's day, and the file
     * is decrypted and parsed once per day. Days with no report are skipped, so the emitted list
     * can be shorter than seven or empty.
     */
    fun createFileSource(deviceTime: Unixtime): Maybe<List<WeatherReport>> {
        return Maybe.create { emitter ->
            val weatherItems = mutableListOf<WeatherReport>()

            (0..6).map {
                getWeatherReportForDay(deviceTime, it)
            }.forEach { if (it != null) weatherItems.add(it) }

            emitter.onSuccess(weatherItems)
        }
    }

    /**
     * Pads a single-digit month or day with a leading zero so it matches the year-month-day Date
     * text; for example, month 3 becomes 03.
     */
    fun parseWeatherReport(year: String, month: String, day: String, xml: String): WeatherReport? {
        val parseYear = year
        val parseMonth = if (month.length == 1) "0" + month else month
        val parseDay = if (day.length == 1) "0" + day else day

        try {
            val xmlParser = xmlPullParserFactory.parseXml(xml)

            var currentTag = ""
            var url = ""
            var maxValue = ""
            var minValue = ""
            var precipValue = ""
            var code = ""
            var eventType = xmlParser.eventType

            // Advance to the Date entry of the requested day, keeping the first Url found on the way
            dateSearch@ while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // Text events are attributed to the most recent start tag, because currentTag
                    // is never reset on end tags.
                    XmlPullParser.START_TAG -> currentTag = xmlParser.name

                    XmlPullParser.TEXT -> {
                        when (currentTag) {
                            "Url" -> if (url == "") url = xmlParser.text
                        }

                        when (currentTag) {
                            "Date" -> {
                                var textValue = xmlParser.text
                                var dateArray = textValue.split("-")

                                // A match needs exactly three dash-separated parts equal to the
                                // year and the padded month and day. For 2024, 3 and 7 that is
                                // 2024-03-07.
                                if (dateArray.size == 3 && dateArray[0].equals(parseYear)
                                        && dateArray[1].equals(parseMonth) && dateArray[2].equals(parseDay)) {
                                    // Breaking here leaves eventType on the matched Date text, so
                                    // the loop below starts reading from that point.
                                    break@dateSearch
                                }
                            }
                        }
                    }
                }

                eventType = xmlParser.next()
            }

            // Read the four values that follow the matched date
            var parseCount = 0

            // Stops after four matching text events or at the end of the document. The counter
            // does not record which tags were seen, so a tag that appears twice counts twice.
            while (XmlPullParser.END_DOCUMENT != eventType && parseCount < 4) {
                if (XmlPullParser.START_TAG == eventType) {
                    currentTag = xmlParser.name
                }
                if (XmlPullParser.TEXT == eventType) {
                    when (currentTag) {
                        "Max" -> {
                            maxValue = xmlParser.text
                            parseCount++
                        }
                        "Min" -> {
                            minValue = xmlParser.text
                            parseCount++
                        }
                        "Precip" -> {
                            precipValue = xmlParser.text
                            parseCount++
                        }
                        "Code" -> {
                            code = xmlParser.text
                            parseCount++
                        }
                    }
                }
                eventType = xmlParser.next()
            }

            // If no Date matched, the first loop reaches the end of the document and this loop is
            // skipped. A report is still returned, with null temperatures and precipitation, an
            // UNKNOWN condition and the first Url seen, if any.
            return WeatherReport(parseYear.toInt(), parseMonth.toInt(), parseDay.toInt(),
                    Weather(Temperature(maxValue.toIntOrNull(), minValue.toIntOrNull()), precipValue.toIntOrNull(),
                            code.toIntOrNull()?.let { WeatherCondition.fromWeatherId(it) } ?: WeatherCondition.UNKNOWN), url)

        } catch (e: IOException) {
            // Every parse failure is logged here and falls through to the null return below.
            DebugLog.warnWithThrowable(TAG, "", e)
        } catch (e: XmlPullParserException) {
            DebugLog.warnWithThrowable(TAG, "", e)
        } catch (e: Exception) {
            DebugLog.warnWithThrowable(TAG, "", e)
        }

        return null
    }

    /**
     * Stores the value as given. loadWeatherReports passes seconds, and isCacheValid reads the
     * value back as seconds.
     */
    fun setLastActivateTime(lastActivateTime: Long) {
        weatherLastActivateDatePreferences.lastSyncMillis = lastActivateTime
    }

    private fun logDownloadEnd() {
        EventLogger.sendCheckPointEventWithExtra(EventCode.ErrorCode.REP_DOWNLOAD_WEATHER, "end")
    }


    private object StartLogger {
        fun logStart(disposable: Disposable) {
            EventLogger.sendCheckPointEventWithExtra(EventCode.ErrorCode.REP_DOWNLOAD_WEATHER, "start")
        }
    }

    /**
     * Reports the download error together with its throwable, under the same event code as the
     * start and end checkpoints.
     */
    private object ErrorLogger {
        fun logError(e: Throwable) {
            EventLogger.sendErrorEventWithDetails(EventCode.ErrorCode.REP_DOWNLOAD_WEATHER, "end_err",
                    e)
        }
    }

}
