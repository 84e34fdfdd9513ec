/*
 * Holds an event location as the API returns it; every part may be null.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

data class LocationDetailResponse (
    val latLon: LatLonResponse?,
    val gid: String?,
    val address: String?,
)
