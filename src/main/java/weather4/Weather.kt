package weather4

/**
 * Only precipitation uses the 999 sentinel here; Temperature checks its own.
 */
data class Weather(val temperature: Temperature, val precipitation: Int?, val type: WeatherCondition) {
    // 999 stands for a missing precipitation value
    val hasPrecipitation: Boolean
        get() = precipitation != null && precipitation != 999
}
