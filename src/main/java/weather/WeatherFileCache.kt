/*
 * Contract for weather file caching: a download into a directory that reports completion through a
 * Completable, and a clear that returns nothing.
 */
package weather

import io.reactivex.Completable

interface WeatherFileCache {
    fun downloadWeatherFile(directoryPath: String, appId: String, areaCode: String): Completable
    fun clearWeatherFileCache(externalFileStoragePath: String)
}
