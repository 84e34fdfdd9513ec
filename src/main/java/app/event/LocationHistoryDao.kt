/*
 * Blocking operations on location history rows: single insert and delete, a full read, and
 * clearAll.
 */
package app.event

import androidx.room.Dao
import app.datamodel.LocationHistoryDataModel

/**
 * Location input history (table `location_history`).
 */
@Dao
interface LocationHistoryDao {
    fun insert(location: LocationHistoryDataModel)
    fun getAll(): List<LocationHistoryDataModel>
    fun clearAll()
    fun delete(location: LocationHistoryDataModel)
}
