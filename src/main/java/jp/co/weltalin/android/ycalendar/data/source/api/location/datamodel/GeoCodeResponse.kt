package jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel

import json.SerializedName

/**
 * Fields map to capitalized JSON keys. Every level is nullable, so callers must handle missing
 * lists and values.
 */
data class GeoCodeResponse(
    @SerializedName(name = "Feature")
    val feature: List<Feature>?
) {
    data class Feature(
        @SerializedName(name = "Property")
        val property: Property? = null
    )

    data class Property(
        @SerializedName(name = "AddressElement")
        val addressElement: List<AddressElement>? = null
    )

    /**
     * Level and Code stay strings, never converted to numbers.
     */
    data class AddressElement(
        @SerializedName(name = "Name")
        val name: String? = null,

        @SerializedName(name = "Kana")
        val kana: String? = null,

        @SerializedName(name = "Level")
        val level: String? = null,

        @SerializedName(name = "Code")
        val code: String? = null
    )
}
