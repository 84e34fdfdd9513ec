/*
 * Declares list read, bulk insert and clear operations for EventCalendarGroupMasterDataModel
 * records.
 */
package app.db.dao

import app.master.EventCalendarGroupMasterDataModel

interface FavoriteDao {
    fun getAll(): List<EventCalendarGroupMasterDataModel>
    fun insertAll(dataModelList: List<EventCalendarGroupMasterDataModel>)
    fun deleteAll()
}
