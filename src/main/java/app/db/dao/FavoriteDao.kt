package app.db.dao

import app.master.EventCalendarGroupMasterDataModel

/**
 * Whole-list replace and clear are the only write operations declared here.
 */
interface FavoriteDao {
    fun getFavorites(): List<EventCalendarGroupMasterDataModel>
    fun replaceFavorites(dataModelList: List<EventCalendarGroupMasterDataModel>)
    fun clearFavorites()
}
