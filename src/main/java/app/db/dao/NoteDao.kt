/*
 * Declares list read, bulk insert and clear operations for EventCalendarMasterDataModel records.
 */
package app.db.dao

import app.master.EventCalendarMasterDataModel

interface NoteDao {
    fun getAll(): List<EventCalendarMasterDataModel>
    fun insertAll(dataModelList: List<EventCalendarMasterDataModel>)
    fun deleteAll()
}
