/*
 * Converts a location history entry to and from a flat record in which a missing address is stored
 * as an empty string and the update time is held in seconds.
 */
package app.datamodel

import app.calendar.model.Unixtime
import app.location.Location2
import app.location.LocationHistory

data class LocationHistoryDataModel(

    val name: String,

    val gid: String?,

    val address: String,

    val latitude: Double?,

    val longitude: Double?,

    val updatedTime: Long,
) {
    /**
     * An empty address becomes null in the entity, and the values are passed to Location2 by
     * position in the order name, address, latitude, longitude, gid.
     */
    fun toEntity(): LocationHistory {
        return LocationHistory(
            location = Location2(
                name,
                address.ifEmpty { null },
                latitude,
                longitude,
                gid
            ),
            updatedTime = Unixtime.fromSeconds(updatedTime)
        )
    }

    companion object Factory {
        /**
         * Latitude and longitude are null when the location has no coordinate, and a null address
         * is stored as "" so that toEntity turns it back into null.
         */
        fun fromEntity(locationHistory: LocationHistory): LocationHistoryDataModel {
            return LocationHistoryDataModel(
                name = locationHistory.location.name,
                gid = locationHistory.location.gid,
                address = locationHistory.location.address ?: "",
                latitude = locationHistory.location.coordinate?.latitude,
                longitude = locationHistory.location.coordinate?.longitude,
                updatedTime = locationHistory.updatedTime.seconds,
            )
        }
    }
}
