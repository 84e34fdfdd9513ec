package weather3

import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import weather4.WeatherArea

/**
 * Only getAreaName declares WeatherException; the other two lookups declare no checked exception
 * for an unknown name or code.
 */
interface WeatherAreaRepository {
    /**
     * 都道府県のリストを取得します。
     *
     * @return 都道府県リスト
     */
    fun getAllAreas(): List<WeatherArea.Prefecture>

    /**
     * エリアコードに対応するエリア名を返却します。
     *
     * @param areaCode エリアコード
     * @return エリア名
     */
    @Throws(WeatherException::class)
    fun getAreaName(areaCode: String): String

    /**
     * 都道府県名に対応する都道府県コードを返却します。
     *
     * @param prefecture 都道府県名
     * @return 都道府県コード
     */
    fun getPrefectureCode(prefecture: String): String
}
