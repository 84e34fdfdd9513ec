/*
 * Blocking operations on folder rows, keyed by an account guid and, for one folder, a folder id;
 * single lookups return null when no row matches. Writes come as insert, insertOrReplace and
 * update. Reads return all folders or only active ones, filtered by guid, folder id, main type or
 * a list of SyncStatus values.
 */
package app.event

import androidx.room.Dao
import app.datamodel.FolderDataModel
import sync.SyncStatus

/**
 * Folder rows of the secure database (table `folder`), implemented by [FolderDaoImpl].
 */
@Dao
interface FolderDao {
    fun getAll(): List<FolderDataModel>
    fun findByGuidAndFolderId(guid: String, folderId: Int): FolderDataModel?
    fun update(folder: FolderDataModel)
    fun getByGuidAndMainType(guid: String, mainType: FolderDataModel.MainType): List<FolderDataModel>
    fun deleteByGuid(guid: String)
    fun deleteByGuidAndFolderId(guid: String, folderId: Int)
    fun insert(folder: FolderDataModel)
    fun insertOrReplace(folder: FolderDataModel)
    fun getActiveByGuid(guid: String): List<FolderDataModel>
    fun getActiveByGuidAndSyncStatuses(guid: String, states: List<@JvmWildcard SyncStatus>): List<FolderDataModel>
    fun findActiveByGuidAndFolderId(guid: String, folderId: Int): FolderDataModel?
    fun getByGuid(guid: String): List<FolderDataModel>
}
