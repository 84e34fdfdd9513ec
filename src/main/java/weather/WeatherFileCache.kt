package weather

import f5.b_2

/**
 * Contract for fetching an area's weather file into a directory and for clearing cached files.
 */
interface WeatherFileCache {
    fun downloadWeatherFile(directoryPath: String, appId: String, areaCode: String): b_2
    fun clearWeatherFileCache(externalFileStoragePath: String)
}
