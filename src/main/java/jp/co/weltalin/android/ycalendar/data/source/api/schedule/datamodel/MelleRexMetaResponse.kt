/*
 * Maps incoming metadata fields onto a UxMetaGson, keeping genre and source as the raw strings
 * received.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxMetaGson

data class MelleRexMetaResponse(
    val extractedProperties: List<String>,
    val genre: String,
    val service: String,
    val source: String,
    val version: Int,
    val serviceId: String? = null
){
    /**
     * Only extractedProperties changes form, from List to array; every other field is passed
     * through unchanged.
     */
    fun toDataModel(): UxMetaGson {
        return UxMetaGson(
            source = source,
            genre = genre,
            service = service,
            serviceId = serviceId,
            extractedProperties = extractedProperties.toTypedArray(),
            version = version
        )
    }
}
