/*
 * Downloads an area's weather data file and keeps it on disk as the weather cache.
 * downloadWeatherFile wraps one HTTP GET in a Completable and hands a 200 body to saveWeatherFile,
 * which writes a temp file, checks it and then writes the final file. A shared lock serializes
 * saving and clearing. getInstance fixes the wrappers on its first call until instanceClear drops
 * the instance.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.weather

import io.reactivex.Completable
import weather.WeatherFileCache
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException

class WeatherApiImpl private constructor(
    private val httpConnWrapper: HttpConnWrapperImpl,
    private val baseAPIAccessWrapper: BaseAPIAccessWrapperImpl
) : WeatherFileCache {

    companion object {
        /**
         * Lives in the companion, so saves and clears stay serialized even across an instance
         * recreated after instanceClear.
         */
        private val lock = Any()

        @Volatile
        private var INSTANCE: WeatherApiImpl? = null

        /**
         * The first call's wrappers win; later calls get the same instance and their arguments go
         * unused until instanceClear resets it.
         */
        fun getInstance(
            httpConnWrapperImpl: HttpConnWrapperImpl,
            baseAPIAccessWrapperImpl: BaseAPIAccessWrapperImpl
        ) = INSTANCE ?: synchronized(this) {
            INSTANCE ?: WeatherApiImpl(
                httpConnWrapperImpl,
                baseAPIAccessWrapperImpl
            ).also { INSTANCE = it }
        }

        fun instanceClear() {
            INSTANCE = null
        }

        private const val WEATHER_DATA_URL = "https://info-calendar.example/dl/apppkgcal/weather/ja/dat"
        /**
         * The temp copy and clearWeatherFileCache both derive their names from this, e.g. weather
         * and weather_temp.
         */
        const val SAVE_WEATHER_FILE_NAME = "weather"
    }

    override fun downloadWeatherFile(directoryPath: String, appId: String, areaCode: String): Completable {
        // The request runs only when the Completable is subscribed, and each branch below emits
        // exactly one onComplete or onError.
        return Completable.create { emitter ->
            // Get the weather file by the api
            val response = httpConnWrapper.requestSync(
                "GET",
                getHttpUrlWithAppId(appId, areaCode),
                false,
                "weather"
            )
            // A 200 with a body is saved, status 0 becomes ErrorType.Network, and any other code,
            // e.g. 404, becomes ErrorType.Api(404).
            when (response.statusCode) {
                HttpURLConnection.HTTP_OK -> {
                    // A 200 without a stream is reported as an IO error rather than a save error.
                    response.stream?.let { inputStream ->
                        // get the file and save to the device
                        if (saveWeatherFile(
                                inputStream,
                                directoryPath,
                                SAVE_WEATHER_FILE_NAME
                            )
                        ) {
                            emitter.onComplete()
                        } else {
                            emitter.onError(
                                WeatherException(
                                    WeatherException.ErrorType.WeatherFileSave,
                                    "fail saved weather false"
                                )
                            )
                        }
                    } ?: run {
                        emitter.onError(
                            WeatherException(
                                WeatherException.ErrorType.WeatherApiIO,
                                "inputStream null"
                            )
                        )
                    }
                }
                0 -> {
                    emitter.onError(
                        WeatherException(
                            WeatherException.ErrorType.Network,
                            "No network error"
                        )
                    )
                }
                else -> {
                    emitter.onError(
                        WeatherException(
                            WeatherException.ErrorType.Api(response.statusCode),
                            "Fail to get weather file"
                        )
                    )
                }
            }
        }
    }

    /**
     * Deletes the final file and its temp sibling under the lock, so a save in progress finishes
     * before either is removed.
     */
    override fun clearWeatherFileCache(directoryPath: String) {
        synchronized(lock) {
            baseAPIAccessWrapper.deleteFile(
                directoryPath,
                SAVE_WEATHER_FILE_NAME
            )
            baseAPIAccessWrapper.deleteFile(
                directoryPath,
                "${SAVE_WEATHER_FILE_NAME}_temp"
            )
        }
    }

    private fun getHttpUrlWithAppId(appId: String, areaCode: String): String {
        // e.g. <WEATHER_DATA_URL>/<areaCode>.dat?appid=<appId>; the system property
        // "api.base.WEATHER" points it at another server (the local stand-in in tests).
        val base = System.getProperty("api.base.WEATHER")?.let { it.trimEnd('/') + "/dl/apppkgcal/weather/ja/dat" } ?: WEATHER_DATA_URL
        return "$base/$areaCode.dat?appid=$appId"
    }

    /**
     * Returns true only when the download was written to the temp name, that file passed
     * isFileValid, and its contents were then written under fileName; every other path returns
     * false.
     */
    fun saveWeatherFile(inputStream: InputStream, directoryPath: String, fileName: String): Boolean {
        synchronized(lock) {
            // The final name is written only after the temp copy exists and validates, so a failed
            // or invalid download stops before fileName is touched.
            if (baseAPIAccessWrapper.saveFile(inputStream, directoryPath, "${fileName}_temp")) {
                if (baseAPIAccessWrapper.isFileValid(directoryPath, "${fileName}_temp")) {
                    try {
                        // Reads the temp file back by path; a missing file is caught and ends in
                        // false.
                        val fis = FileInputStream("$directoryPath/${fileName}_temp")
                        if (baseAPIAccessWrapper.saveFile(fis, directoryPath, fileName)) {
                            return true
                        }
                    } catch (e: FileNotFoundException) {
                        // NoOp
                    }
                }
            }
        }
        return false
    }
}
