/*
 * Pairs a prefecture with a city, both serializable, and joins their names into one area name.
 */
package weather4

import java.io.Serializable

data class WeatherArea(val prefecture: Prefecture, val city: City) : Serializable {
    val areaName: String = prefecture.name + city.name

    data class Prefecture(val name: String) : Serializable
    data class City(val name: String, val areaCode: String) : Serializable
}
