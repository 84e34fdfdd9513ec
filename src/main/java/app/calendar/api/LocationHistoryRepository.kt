/*
 * Keeps LocationHistory entries, with add, remove and clear writes returning Completable. getAll
 * returns a Single, giving a list or an error.
 */
package app.calendar.api

import app.location.LocationHistory

interface LocationHistoryRepository {
    fun getAll(): io.reactivex.Single<List<LocationHistory>>
    fun clearLocations(): io.reactivex.Completable
    fun addLocation(locationHistory: LocationHistory): io.reactivex.Completable
    fun removeLocation(locationHistory: LocationHistory): io.reactivex.Completable
}
