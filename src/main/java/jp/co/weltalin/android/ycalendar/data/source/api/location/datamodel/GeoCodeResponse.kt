/*
 * Moshi model for the reverse-geocoder JSON, mapping its capitalized keys onto Kotlin properties
 * nested as response, features, property and address elements. Every field is nullable, so readers
 * must check each level before reaching an element's name, kana, level or code.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel

import com.squareup.moshi.Json

data class GeoCodeResponse(
    @Json(name = "Feature")
    val feature: List<Feature>?
) {
    data class Feature(
        @Json(name = "Property")
        val property: Property? = null
    )

    data class Property(
        @Json(name = "AddressElement")
        val addressElement: List<AddressElement>? = null
    )

    data class AddressElement(
        @Json(name = "Name")
        val name: String? = null,

        @Json(name = "Kana")
        val kana: String? = null,

        @Json(name = "Level")
        val level: String? = null,

        @Json(name = "Code")
        val code: String? = null
    )
}
