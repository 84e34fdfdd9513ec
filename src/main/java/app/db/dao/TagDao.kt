package app.db.dao

import app.master.EventCalendarServiceMasterDataModel

/**
 * Whole-list replace and clear are the only write operations declared here.
 */
interface TagDao {
    fun getTags(): List<EventCalendarServiceMasterDataModel>
    fun replaceTags(dataModelList: List<EventCalendarServiceMasterDataModel>)
    fun clearTags()
}
