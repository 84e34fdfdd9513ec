/*
 * Holds a coordinate pair sent to the schedule API.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

data class LatLonRequest(
    val latitude: Double,
    val longitude: Double,
) {

    companion object {

        /**
         * Builds a request only when both values are present: latitude 35.6 with a null longitude
         * gives null, not a half-filled pair.
         */
        fun convert(latitude: Double?, longitude: Double?): LatLonRequest? {
            return if (latitude != null && longitude != null) {
                LatLonRequest(
                    latitude = latitude,
                    longitude = longitude
                )
            } else {
                null
            }
        }

    }

}
