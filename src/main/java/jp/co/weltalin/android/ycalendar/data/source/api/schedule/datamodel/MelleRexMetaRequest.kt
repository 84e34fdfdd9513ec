/*
 * Builds an outgoing request body from a UxMeta, flattening its typed values into plain strings, a
 * list and a number.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxMeta

data class MelleRexMetaRequest(
    val extractedProperties: List<String>,
    val genre: String,
    val service: String,
    val source: String,
    val version: Int,
    val serviceId: String? = null
){
    companion object {
        /**
         * Genre and source are sent as their label text, and extractedProperties is converted with
         * toList so the request holds a List; serviceId stays null when UxMeta has none.
         */
        fun convert(uxMeta: UxMeta): MelleRexMetaRequest {
            return MelleRexMetaRequest(
                extractedProperties = uxMeta.extractedProperties.toList(),
                genre = uxMeta.genre.label,
                service = uxMeta.service,
                source = uxMeta.source.label,
                version = uxMeta.version,
                serviceId = uxMeta.serviceId
            )
        }
    }
}
