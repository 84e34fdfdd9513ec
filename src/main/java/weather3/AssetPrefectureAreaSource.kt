package weather3

import app.weather.AssetPreferenceReader
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import org.json.JSONArray
import org.json.JSONException
import weather4.WeatherArea

/**
 * The prefectures, read from the "weather_prefectures.json" asset (a JSON array of objects with
 * "code" and "name", in display order). An area code belongs to the prefecture whose city list
 * (see [AssetCityAreaSource]) holds it.
 */
class AssetPrefectureAreaSource(
    private val reader: AssetPreferenceReader,
    private val cities: PreferenceAreaSource
) : WeatherAreaRepository {

    private val prefectures: List<Pair<String, String>> by lazy {
        val text = reader.readAssetContent(PREFECTURE_ASSET)
        try {
            val array = JSONArray(text)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                item.getString("code") to item.getString("name")
            }
        } catch (e: JSONException) {
            throw WeatherException(WeatherException.ErrorType.PrefectureFile, "invalid prefecture asset")
        }
    }

    override fun getAllAreas(): List<WeatherArea.Prefecture> =
        prefectures.map { WeatherArea.Prefecture(it.second) }

    @Throws(WeatherException::class)
    override fun getAreaName(areaCode: String): String {
        return prefectures.firstOrNull { (code, _) ->
            cities.findByPreferenceCode(code).any { it.areaCode == areaCode }
        }?.second ?: throw WeatherException(WeatherException.ErrorType.InvalidAreaCode, "unknown area code $areaCode")
    }

    /**
     * An unknown name fails with an ArrayPrefecture error.
     */
    override fun getPrefectureCode(prefecture: String): String {
        return prefectures.firstOrNull { it.second == prefecture }?.first
            ?: throw WeatherException(WeatherException.ErrorType.ArrayPrefecture, "unknown prefecture $prefecture")
    }

    companion object {
        private const val PREFECTURE_ASSET = "weather_prefectures.json"
    }
}
