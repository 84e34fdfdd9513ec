package weather3

import app.weather.AssetPreferenceReader
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import org.json.JSONArray
import org.json.JSONException
import weather4.WeatherArea

/**
 * The cities of one prefecture, read from the asset named by the prefecture code: a JSON array of
 * objects with "name" and "areaCode". A missing asset gives no cities; a malformed one fails with
 * an AssetFile error.
 */
class AssetCityAreaSource(private val reader: AssetPreferenceReader) : PreferenceAreaSource {

    override fun findByPreferenceCode(preferenceCode: String): List<WeatherArea.City> {
        val text = reader.readAssetContent(preferenceCode)
        if (text.isBlank()) return emptyList()
        return try {
            val array = JSONArray(text)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                WeatherArea.City(item.getString("name"), item.getString("areaCode"))
            }
        } catch (e: JSONException) {
            throw WeatherException(WeatherException.ErrorType.AssetFile, "invalid city asset $preferenceCode")
        }
    }
}
