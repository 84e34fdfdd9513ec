/*
 * Fetches one zodiac sign's fortune file into a directory and signals the outcome as a
 * Completable.
 */
package app.fortune

import app.theme.Zodiac
import io.reactivex.Completable

interface FortuneFileDownloader {
    fun downloadFortuneFile(directoryPath: String, zodiac: Zodiac): Completable
}
