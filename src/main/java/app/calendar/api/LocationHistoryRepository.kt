package app.calendar.api

import app.location.LocationHistory

interface LocationHistoryRepository {
    /**
     * Both the list and its entries may be null, while add and remove take non-null entries.
     */
    fun getAll(): f5.u_2<MutableList<LocationHistory?>?>
    fun clearLocations(): f5.b_2
    fun addLocation(locationHistory: LocationHistory): f5.b_2
    fun removeLocation(locationHistory: LocationHistory): f5.b_2
}
