/*
 * Holds the clientLastGetTime value the API sends with a multi-event response.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

data class MetaResponse(
    val clientLastGetTime: Long,
)
