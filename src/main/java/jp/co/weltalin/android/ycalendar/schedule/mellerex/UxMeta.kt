package jp.co.weltalin.android.ycalendar.schedule.mellerex

import java.io.Serializable

class UxMeta(
    private val source: String,
    private val genre: String,
    val service: String,
    val serviceId: String?,
    val extractedProperties: Array<String>,
    val version: Int
) : Serializable {
    /**
     * An unmatched or differently cased label yields Undefined instead of throwing.
     */
    fun getSource(): Source = Source.values().firstOrNull {
        it.label == source
    } ?: Source.Undefined

    fun getGenre(): Genre = Genre.values().firstOrNull {
        it.label == genre
    } ?: Genre.Undefined

    /**
     * Keeps the raw string for labels no enum value matches.
     */
    val rawSource: String
        get() = source

    val rawGenre: String
        get() = genre
}
