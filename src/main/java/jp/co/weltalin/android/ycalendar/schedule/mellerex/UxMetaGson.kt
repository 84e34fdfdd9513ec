/*
 * Raw parsed metadata, where UxData.convertFrom requires source, genre, service and
 * extractedProperties to be non-null.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

class UxMetaGson(
    val source: String?,
    val genre: String?,
    val service: String?,
    val serviceId: String?,
    val extractedProperties: Array<String>?,
    val version: Int
)
