package weather3

import weather4.WeatherArea

/**
 * Lookups by preference code return city-level areas only, never prefectures.
 */
interface PreferenceAreaSource {
    /**
     * 設定エリアコードを用いて、エリアを取得します。
     * 市区町村レベルのエリアのみ取得可能です。
     *
     * @param preferenceCode 設定エリアコード
     * @return エリアリスト
     */
    fun findByPreferenceCode(preferenceCode: String): List<WeatherArea.City>
}
