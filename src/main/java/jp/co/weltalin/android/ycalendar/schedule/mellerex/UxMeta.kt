/*
 * Holds a record's metadata and keeps source and genre as the strings it received. The source and
 * genre getters map those strings to the Source or Genre value whose label matches, and fall back
 * to Undefined when none does. rawSource and rawGenre return the strings unchanged.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UxMeta(
    source: String,
    genre: String,
    val service: String,
    val serviceId: String?,
    val extractedProperties: Array<String>,
    val version: Int
) : Serializable {
    // Stored under the JSON names "source" and "genre", as UxMetaGson reads them back.
    @SerializedName("source")
    private val sourceLabel: String = source

    @SerializedName("genre")
    private val genreLabel: String = genre

    /**
     * This property has no backing field, so Gson leaves it and genre out when serializing.
     */
    val source: Source
        get() = Source.values().firstOrNull {
            it.label == sourceLabel
        } ?: Source.Undefined

    val genre: Genre
        get() = Genre.values().firstOrNull {
            it.label == genreLabel
        } ?: Genre.Undefined

    val rawSource: String
        get() = sourceLabel

    val rawGenre: String
        get() = genreLabel
}
