/*
 * Declares list read, bulk insert and clear operations for EventCalendarServiceMasterDataModel
 * records.
 */
package app.db.dao

import app.master.EventCalendarServiceMasterDataModel

interface TagDao {
    fun getAll(): List<EventCalendarServiceMasterDataModel>
    fun insertAll(dataModelList: List<EventCalendarServiceMasterDataModel>)
    fun deleteAll()
}
