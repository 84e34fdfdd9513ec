package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

/**
 * Coordinates of a schedule's location as the server returns them, the counterpart of
 * LatLonRequest.
 */
data class LatLonResponse(
    val latitude: Double,
    val longitude: Double,
)
