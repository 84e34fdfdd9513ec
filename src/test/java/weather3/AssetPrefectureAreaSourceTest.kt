/*
 * Reads prefecture and city weather areas from the app's assets through one AssetPreferenceReader
 * shared by both sources. The prefecture source is given the city source. Tests cover the 47
 * prefectures in asset order, finding a city through its prefecture's code, mapping a city's area
 * code back to the prefecture name, and the different outcomes for unknown codes.
 */
package weather3

import app.weather.AssetPreferenceReader
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import weather4.WeatherArea

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AssetPrefectureAreaSourceTest {
    private val reader = AssetPreferenceReader(RuntimeEnvironment.getApplication())
    private val cities = AssetCityAreaSource(reader)
    private val prefectures = AssetPrefectureAreaSource(reader, cities)

    @Test
    fun choosesPrefectureThenCityAndFindsTheAreaBack() {
        val all = prefectures.getAllAreas()
        assertEquals(47, all.size)
        assertEquals(WeatherArea.Prefecture("北海道"), all.first())

        val tokyo = cities.findByPreferenceCode(prefectures.getPrefectureCode("東京都"))
        val hachioji = tokyo.first { it.name == "八王子" }
        assertEquals("東京都", prefectures.getAreaName(hachioji.areaCode))
        // An unknown prefecture code gives an empty list, while an unknown area code in
        // getAreaName throws, as the next test expects.
        assertTrue(cities.findByPreferenceCode("99").isEmpty())
    }

    @Test
    fun unknownAreaCodeIsAnInvalidAreaCodeError() {
        try {
            prefectures.getAreaName("0000")
            // fail throws AssertionError, which is not a WeatherException, so it escapes the catch
            // below and fails the test.
            fail()
        } catch (e: WeatherException) {
            assertEquals(WeatherException.ErrorType.InvalidAreaCode, e.errorType)
        }
    }
}
