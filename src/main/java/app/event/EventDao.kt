/*
 * Declares the event-table operations as blocking calls. Most are keyed by a guid, plus an owner
 * guid and event id for one event and a recurrence id for one occurrence. Single-row lookups
 * return a nullable model, so a missing row gives null rather than an exception, and list queries
 * return lists. Sync state is passed as SyncStatus lists, or as a raw Int in markDeleted.
 * findByQuery runs a caller-built SupportSQLiteQuery.
 */
package app.event

import androidx.room.Dao
import app.datamodel.EventDataModel
import androidx.sqlite.db.SupportSQLiteQuery
import sync.SyncStatus

/**
 * Event rows of the secure database (table `event`), implemented by [EventDaoImpl].
 */
@Dao
interface EventDao {
    fun insert(event: EventDataModel)
    fun deleteByFolder(guid: String, folderId: Int)
    fun deleteByEventKey(guid: String, ownerGuid: String, eventId: String)
    fun deleteInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long)
    fun deleteRecurringInstances(guid: String, ownerGuid: String, eventId: String)
    /**
     * Unlike the SyncStatus lists taken elsewhere, the status here is a raw Int, so callers pass
     * its numeric form along with a client update time.
     */
    fun markDeleted(guid: String, ownerGuid: String, eventId: String, recurId: Long, syncStatus: Int, clientUpdatedTime: Long)
    fun getInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long): EventDataModel?
    fun findMasterBySyncStatus(guid: String, ownerGuid: String, eventId: String, syncStatuses: List<@JvmWildcard SyncStatus>): EventDataModel?
    fun countBySyncStatus(guid: String, statuses: List<@JvmWildcard SyncStatus>, errorStatus: SyncStatus): Int
    fun countWithLocation(guid: String): Int
    fun countWithCoordinates(guid: String): Int
    fun countInFolder(guid: String, folderId: Int): Int
    fun getAll(): List<EventDataModel>
    fun findNonRecurringInRange(guid: String, startTime: Long, endTime: Long, excludeFolderIds: List<Int>): List<EventDataModel>
    fun findRecurringInRange(guid: String, startTime: Long, endTime: Long, excludeFolderIds: List<Int>): List<EventDataModel>
    fun findActiveInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long): EventDataModel?
    fun findRecurrenceInstances(guid: String, ownerGuid: String, eventId: String): List<EventDataModel>
    fun findByKey(guid: String, ownerGuid: String, eventId: String): List<EventDataModel>
    fun findByErrorCodes(guid: String, errorCodes: List<String>): List<EventDataModel>
    fun findByFolderAndSyncStatus(guid: String, folderId: Int, statuses: List<@JvmWildcard SyncStatus>): List<EventDataModel>
    fun findByQuery(query: SupportSQLiteQuery): List<EventDataModel>
}
