package app.calendar.api

import app.location.LocationHistory

interface LocationHistoryRepository {
    /**
     * Both the list and its entries may be null, while add and remove take non-null entries.
     */
    fun getAll(): io.reactivex.Single<MutableList<LocationHistory?>?>
    fun clearLocations(): io.reactivex.Completable
    fun addLocation(locationHistory: LocationHistory): io.reactivex.Completable
    fun removeLocation(locationHistory: LocationHistory): io.reactivex.Completable
}
