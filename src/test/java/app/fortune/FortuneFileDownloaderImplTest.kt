/*
 * Runs FortuneFileDownloaderImpl against a local FortuneServer holding one Leo entry, with the
 * api.base.FORTUNE system property pointing the downloader at it. A download is expected to
 * request the sign's path once and leave no fortune_temp file. It should also leave a file named
 * fortune whose data CryptoUtil decrypts to a JSON array. A base path the server does not serve
 * must end in a FortuneException with Api(404).
 */
package app.fortune

import app.theme.Zodiac
import app.util.CryptoUtil
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.FortuneServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FortuneFileDownloaderImplTest {
    private val server = FortuneServer("YOUR_AES_KEY_SEED")
        .addFortune("LEO", "20261216", "https://fortune/leo", 4.5f, 2, "good day")
    /**
     * A subfolder of the app's filesDir, created up front; mkdirs does nothing when it already
     * exists.
     */
    private val dir = File(RuntimeEnvironment.getApplication().filesDir, "fortune-test").apply { mkdirs() }

    @Before
    fun start() {
        server.start()
        System.setProperty("api.base.FORTUNE", server.baseUrl())
    }

    @After
    fun stop() {
        // Cleared so the address of a stopped server is not left behind for other tests.
        System.clearProperty("api.base.FORTUNE")
        server.stop()
    }

    @Test
    fun storesTheDaysFortuneFileForTheSign() {
        FortuneFileDownloaderImpl().downloadFortuneFile(dir.path, Zodiac.LEO).blockingAwait()

        assertEquals(listOf("/dl/apppkgcal/fortune/ja/LEO.dat"), server.requests())
        val stored = File(dir, "fortune").readBytes()
        val entry = JSONArray(String(CryptoUtil.decryptBase64Aes(stored))).getJSONObject(0)
        assertEquals("LEO", entry.getString("zodiac"))
        assertEquals("20261216", entry.getString("date"))
        assertEquals("2", entry.getString("ranking"))
        assertTrue(!File(dir, "fortune_temp").exists())
    }

    @Test
    fun aMissingFileIsAnApiError() {
        System.setProperty("api.base.FORTUNE", server.baseUrl() + "/nowhere")
        val observer = FortuneFileDownloaderImpl().downloadFortuneFile(dir.path, Zodiac.LEO).test()
        // await blocks until the download ends, so the error check sees its final result.
        observer.await()
        observer.assertError { it is FortuneException && it.errorType == FortuneException.ErrorType.Api(404) }
    }
}
