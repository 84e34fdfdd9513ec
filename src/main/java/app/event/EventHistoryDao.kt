/*
 * Blocking operations on the event title history. Rows are written singly or in batches, removed
 * singly, in batches or all at once, and read as full, syncable or recent lists.
 */
package app.event

import androidx.room.Dao
import app.datamodel.EventHistoryDataModel

/**
 * Input history of event titles (table `event_history`).
 */
@Dao
interface EventHistoryDao {
    fun insertAll(eventHistory: List<EventHistoryDataModel>)
    fun insertOrAbort(item: EventHistoryDataModel)
    fun deleteAll(eventHistory: List<EventHistoryDataModel>)
    fun delete(item: EventHistoryDataModel)
    fun clearAll()
    fun getAll(): List<EventHistoryDataModel>
    fun getSyncable(): List<EventHistoryDataModel>
    fun getRecent(): List<EventHistoryDataModel>
}
