package app.fortune

import app.theme.Zodiac
import io.reactivex.Completable
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the day's fortune file (AES-wrapped, as the server sends it) for a sign and stores it
 * as "fortune" in the given directory, through a temp copy like the weather file. The server comes
 * from the "api.base.FORTUNE" system property, so tests and the start command can point it at the
 * local stand-in.
 */
class FortuneFileDownloaderImpl(
    private val fileAccess: BaseAPIAccessWrapperImpl = BaseAPIAccessWrapperImpl()
) : FortuneFileDownloader {

    override fun downloadFortuneFile(directoryPath: String, zodiac: Zodiac): Completable =
        Completable.create { emitter ->
            val connection = try {
                URL("${baseUrl()}/dl/apppkgcal/fortune/ja/${zodiac.name}.dat").openConnection() as HttpURLConnection
            } catch (e: IOException) {
                emitter.onError(FortuneException(FortuneException.ErrorType.Network, e.message))
                return@create
            }
            try {
                val status = connection.responseCode
                if (status != HttpURLConnection.HTTP_OK) {
                    emitter.onError(FortuneException(FortuneException.ErrorType.Api(status), "fortune download failed"))
                    return@create
                }
                val saved = connection.inputStream.use { fileAccess.saveFile(it, directoryPath, TEMP_FILE_NAME) } &&
                    fileAccess.isFileValid(directoryPath, TEMP_FILE_NAME) &&
                    fileAccess.getFileByte(directoryPath, TEMP_FILE_NAME).inputStream()
                        .use { fileAccess.saveFile(it, directoryPath, FILE_NAME) }
                fileAccess.deleteFile(directoryPath, TEMP_FILE_NAME)
                if (saved) {
                    emitter.onComplete()
                } else {
                    emitter.onError(FortuneException(FortuneException.ErrorType.FileError, "fortune file not saved"))
                }
            } catch (e: IOException) {
                emitter.onError(FortuneException(FortuneException.ErrorType.IoError, e.message))
            } finally {
                connection.disconnect()
            }
        }

    private fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    companion object {
        const val FILE_NAME = "fortune"
        private const val TEMP_FILE_NAME = "fortune_temp"
        private const val BASE_URL_PROPERTY = "api.base.FORTUNE"
        private const val DEFAULT_BASE_URL = "https://info-calendar.example"
    }
}
