/*
 * An area is valid only when the settings are visible and the city's area code is non-empty.
 */
package weather4

data class WeatherSettings(
        val isVisible: Boolean,
        val weatherArea: WeatherArea?) {
    val hasValidArea = isVisible && weatherArea != null && weatherArea.city.areaCode.isNotEmpty()
}
