package app.location

/**
 * GeoCode
 * @param prefecture 都道府県名
 * @param city 市区町村名
 */
data class GeoCode(
    val prefecture: String,
    val city: String,
)
