package app.db.dao

import app.master.EventCalendarMasterDataModel

/**
 * Whole-list replace and clear are the only write operations declared here.
 */
interface NoteDao {
    fun getNotes(): List<EventCalendarMasterDataModel>
    fun replaceNotes(dataModelList: List<EventCalendarMasterDataModel>)
    fun clearNotes()
}
