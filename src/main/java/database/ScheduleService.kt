/*
 * Implements the calendar data-access interface over a lazily opened secure Room database and
 * hands out one shared instance through get. Apart from release, every public method reaches the
 * database through getDatabase, so whichever runs first opens it, and an open failure surfaces
 * either as an exception or, through getAvailability, as an Unavailable result. Event and folder
 * reads are turned into aggregates by querying recurrence, reminder and grantee rows for each
 * primary row. Multi-step writes are grouped inside runTransaction. History lists are kept short
 * by inserting and then dropping entries beyond a fixed count.
 */
package database

import app.calendar.data2.CalendarDao
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import app.datamodel.EventHistoryDataModel
import app.datamodel.FolderAggregateDataModel
import app.datamodel.FolderDataModel
import app.datamodel.GranteeDataModel
import app.datamodel.LocationHistoryDataModel
import app.datamodel.RecurrenceDataModel
import app.datamodel.RemindDataModel
import app.datamodel.SearchHistoryDataModel
import app.datamodel.DiaryDataModel
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import androidx.sqlite.db.SimpleSQLiteQuery
import sync.SyncStatus
import database2.SqlUtils
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureRoomDatabase
import jp.co.weltalin.android.ycalendar.data.source.db.secure.YCDatabaseOpenException

/**
 * DB操作サービスクラス
 */
class ScheduleService private constructor(private val factory: SecureDatabaseAccess) : CalendarDao {

    /**
     * Deferred so that creating or fetching the singleton does not open the database; the factory
     * call runs on the first read of value, and Kotlin's default lazy mode synchronizes that first
     * initialization. If getSecureDatabase throws, the lazy stays uninitialized and the next
     * access tries again.
     */
    private val database: Lazy<SecureRoomDatabase> = lazy {
        factory.getSecureDatabase()
    }

    companion object {
        @Volatile
        private var instance: ScheduleService? = null

        /**
         * Double-checked locking: the volatile read outside the lock skips synchronization once an
         * instance exists, and the second check inside the lock stops two threads from each
         * building one. On later calls the factory argument is ignored, and only the first
         * caller's factory is kept.
         */
        fun get(factory: SecureDatabaseAccess): ScheduleService {
            return instance ?: synchronized(this) {
                instance ?: ScheduleService(factory).apply {
                    instance = this
                }
            }
        }
    }


    /**
     * Propagates whatever the factory throws when opening fails, such as the
     * YCDatabaseOpenException that getAvailability catches.
     */
    private fun getDatabase(): SecureRoomDatabase {
        return database.value
    }

    override fun getFolder(guid: String, folderId: Int): FolderDataModel? {
        return getDatabase().folderDao().findByGuidAndFolderId(guid, folderId)
    }

    override fun getFolders(guid: String): List<FolderDataModel> {
        return getDatabase().folderDao().getByGuid(guid)
    }

    /**
     * Returns null when no active folder matches; otherwise the folder is paired with the grantees
     * looked up by that folder's own guid and folderId.
     */
    override fun getSyncItem(guid: String, folderId: Int): FolderAggregateDataModel? {
        return getDatabase().folderDao().findActiveByGuidAndFolderId(guid, folderId)?.let {
            FolderAggregateDataModel(it, getDatabase().granteeDao().findByGuidAndFolderId(it.guid, it.folderId))
        }
    }

    override fun getGuids(): List<String> {
        // Keeps the first row for each stampId and then maps to the ids, so duplicates collapse
        // while the DAO's order is preserved.
        return getDatabase().eventHistoryDao().getSyncable().distinctBy { it.stampId }.map { it.stampId }
    }

    override fun selectFolders(guid: String, syncStatus: List<SyncStatus>?): List<FolderAggregateDataModel> {
        // A null status list means no filter, and all active folders for the guid are fetched
        // instead; an empty non-null list is still passed to the status query.
        return (syncStatus?.let {
            getDatabase().folderDao().getActiveByGuidAndSyncStatuses(guid, it)
        } ?: getDatabase().folderDao().getActiveByGuid(guid)).map {
            // One grantee query runs per folder, so n folders cost n+1 queries.
            FolderAggregateDataModel(it, getDatabase().granteeDao().findByGuidAndFolderId(it.guid, it.folderId))
        }
    }

    override fun getSyncItemsByType(guid: String, mainType: FolderDataModel.MainType): List<FolderAggregateDataModel> {
        return getDatabase().folderDao().getByGuidAndMainType(guid, mainType).map {
            FolderAggregateDataModel(it, getDatabase().granteeDao().findByGuidAndFolderId(it.guid, it.folderId))
        }
    }

    override fun getEventByStatus(guid: String, ownerGuid: String, eventId: String, syncStatuses: List<SyncStatus>): EventAggregateDataModel? {
        // Rejects any list that contains NONE, even alongside other statuses; an empty list passes
        // the guard.
        if (!hasSyncStatusOtherThanNone(syncStatuses)) {
            throw IllegalStateException("Cannot select SyncStatus NONE. It is for child.")
        }
        // Null when no master row matches; otherwise the row is expanded through toEventAggregate.
        return getDatabase().eventDao().findMasterBySyncStatus(guid, ownerGuid, eventId, syncStatuses)?.let {
            toEventAggregate(it)
        }
    }

    override fun getAccounts(): List<EventDataModel> {
        return getDatabase().eventDao().getAll()
    }

    override fun getEventsById(guid: String, ownerGuid: String, eventId: String): List<EventAggregateDataModel> {
        return getDatabase().eventDao().findRecurrenceInstances(guid, ownerGuid, eventId).map {
            toEventAggregate(it)
        }
    }

    override fun getEventInstances(guid: String, ownerGuid: String, eventId: String): List<EventAggregateDataModel> {
        // Each row becomes an aggregate through toEventAggregate, which issues up to two more
        // queries per row.
        return getDatabase().eventDao().findByKey(guid, ownerGuid, eventId).map {
            toEventAggregate(it)
        }
    }

    override fun countEvents(guid: String): Int {
        return getDatabase().eventDao().countWithLocation(guid)
    }

    override fun countFolderEvents(guid: String, folderId: Int): Int {
        return getDatabase().eventDao().countInFolder(guid, folderId)
    }

    override fun countPending(guid: String): Int {
        return getDatabase().eventDao().countBySyncStatus(guid, SyncStatus.unsyncedStatuses(), SyncStatus.DELETE)
    }

    override fun countErrors(guid: String): Int {
        return getDatabase().eventDao().countWithCoordinates(guid)
    }

    override fun saveEvent(eventAggregate: EventAggregateDataModel) {
        // Goes through updateEventAggregate, so the old row with the same four-part key is removed
        // before the insert.
        getDatabase().runTransaction {
            updateEventAggregate(eventAggregate)
        }
    }

    override fun saveEvents(eventAggregateDataModelList: List<EventAggregateDataModel>) {
        getDatabase().runTransaction {
            // Uses the insert-only path without deleting first, unlike updateEvents, which goes
            // through the delete-then-insert path.
            eventAggregateDataModelList.forEach {
                saveEventAggregate(it)
            }
        }
    }

    override fun deleteEvent(eventAggregate: EventAggregateDataModel) {
        getDatabase().runTransaction {
            saveEventAggregate(eventAggregate)
        }
    }

    override fun getEventsInRange(guid: String, start: Long, end: Long, exceptFolderIds: List<Int>): List<EventAggregateDataModel> {
        // Non-recurring and recurring rows come from two separate queries and are concatenated
        // with non-recurring first; the combined list is not re-sorted.
        val normalEvents = getDatabase().eventDao().findNonRecurringInRange(guid, start, end, exceptFolderIds).map { toEventAggregate(it) }
        val rangeEvents = getDatabase().eventDao().findRecurringInRange(guid, start, end, exceptFolderIds).map { toEventAggregate(it) }
        return normalEvents + rangeEvents
    }

    override fun getCalendars(): List<EventHistoryDataModel> {
        return getDatabase().eventHistoryDao().getAll()
    }

    override fun getAllCalendars(): List<EventHistoryDataModel> {
        // Which 50 rows are returned depends on getRecent's order, the same order insertCalendar
        // uses to trim.
        return getDatabase().eventHistoryDao().getRecent().take(50)
    }

    override fun insertCalendar(eventHistoryDataModel: EventHistoryDataModel) {
        getDatabase().runTransaction {
            // Deleting the given entry first lets insertOrAbort add it again instead of aborting
            // on an existing row, and the trim below then keeps 50.
            getDatabase().eventHistoryDao().delete(eventHistoryDataModel)
            getDatabase().eventHistoryDao().insertOrAbort(eventHistoryDataModel)
            // 最新50件より古い履歴を削除する
            getDatabase().eventHistoryDao().deleteAll(getDatabase().eventHistoryDao().getRecent().drop(50))
        }
    }

    override fun deleteCalendar(eventHistoryDataModel: EventHistoryDataModel) {
        getDatabase().eventHistoryDao().delete(eventHistoryDataModel)
    }

    override fun saveCalendars(eventHistoryDataModelList: List<EventHistoryDataModel>) {
        getDatabase().eventHistoryDao().insertAll(eventHistoryDataModelList)
    }

    override fun flush() {
        getDatabase().eventHistoryDao().clearAll()
    }

    override fun updateEvents(eventAggregateDataModelList: List<EventAggregateDataModel>) {
        getDatabase().runTransaction {
            eventAggregateDataModelList.forEach {
                updateEventAggregate(it)
            }
        }
    }

    override fun saveFolder(folderDataModel: FolderDataModel) {
        getDatabase().folderDao().insertOrReplace(folderDataModel)
    }

    /**
     * Inserts the folder row and, only when the list is non-empty, its grantees; any existing
     * grantee rows for the folder stay in place.
     */
    private fun saveFolderAggregate(folderAggregate: FolderAggregateDataModel) {
        getDatabase().folderDao().insert(folderAggregate.folder)
        if (folderAggregate.grantees.isNotEmpty()) {
            getDatabase().granteeDao().insertAll(folderAggregate.grantees)
        }
    }

    /**
     * Updates the existing folder row instead of inserting one; grantees are added without
     * clearing old ones, whereas updateFolder replaces the whole set.
     */
    private fun storeFolderAggregate(folderAggregate: FolderAggregateDataModel) {
        getDatabase().folderDao().update(folderAggregate.folder)
        if (folderAggregate.grantees.isNotEmpty()) {
            getDatabase().granteeDao().insertAll(folderAggregate.grantees)
        }
    }

    private fun updateFolder(folderAggregate: FolderAggregateDataModel) {
        // insertOrReplace covers both a new folder and an existing one.
        getDatabase().folderDao().insertOrReplace(folderAggregate.folder)

        // 付与先は一旦削除してから登録し直す
        val folder = folderAggregate.folder
        // Because the clear happens before the insert, an aggregate with an empty grantee list
        // leaves the folder with no grantees at all.
        getDatabase().granteeDao().deleteByGuidAndFolderId(folder.guid, folder.folderId)
        if (folderAggregate.grantees.isNotEmpty()) {
            getDatabase().granteeDao().insertAll(folderAggregate.grantees)
        }
    }

    override fun setFolderSynced(guid: String, syncStatus: Int) {
        getDatabase().eventDao().deleteByFolder(guid, syncStatus)
    }

    override fun saveDay(diaryDataModel: DiaryDataModel) {
        getDatabase().diaryDao().delete(diaryDataModel)
    }

    override fun saveDays(diaryDataModelList: List<DiaryDataModel>) {
        getDatabase().diaryDao().insertAll(diaryDataModelList)
    }

    override fun getAllDays(): List<DiaryDataModel> {
        return getDatabase().diaryDao().getAll()
    }

    override fun getDay(date: Long): DiaryDataModel? {
        return getDatabase().diaryDao().findByDate(date)
    }

    /**
     * Only the event row is deleted first, keyed by guid, ownerGuid, eventId and recurId;
     * recurrence and reminder rows are inserted here without a preceding delete.
     */
    private fun updateEventAggregate(eventAggregate: EventAggregateDataModel) {
        getDatabase().apply {
            // 同じ座標(guid, ownerGuid, eventId, recurId)のレコードを削除してから登録する
            eventDao().deleteInstance(eventAggregate.eventData.guid, eventAggregate.eventData.ownerGuid, eventAggregate.eventData.eventId, eventAggregate.eventData.recurId)
            eventDao().insert(eventAggregate.eventData)
            // A null recurrence is skipped, and the reminder insert is skipped for an empty list
            // so no empty batch reaches the DAO.
            eventAggregate.recurrenceData?.let { recurrenceDao().insert(it) }
            if (eventAggregate.remindDataList.isNotEmpty()) {
                remindDao().insert(eventAggregate.remindDataList)
            }
        }
    }

    private fun saveEventAggregate(eventAggregate: EventAggregateDataModel) {
        getDatabase().apply {
            eventDao().insert(eventAggregate.eventData)
            eventAggregate.recurrenceData?.let { recurrenceDao().insert(it) }
            if (eventAggregate.remindDataList.isNotEmpty()) {
                remindDao().insert(eventAggregate.remindDataList)
            }
        }
    }

    /**
     * Recurrence data is loaded only for a row that is both master and recurring, so child
     * instances and single events get null, while reminders are always queried by the full
     * four-part key.
     */
    private fun toEventAggregate(eventDataModel: EventDataModel): EventAggregateDataModel {
        return EventAggregateDataModel(
            eventDataModel,
            if (eventDataModel.isMaster && eventDataModel.isRecurring) {
                getDatabase().recurrenceDao().getByKey(eventDataModel.guid, eventDataModel.ownerGuid, eventDataModel.eventId, eventDataModel.recurId)
            } else {
                null
            },
            getDatabase().remindDao().getRemindersByKey(eventDataModel.guid, eventDataModel.ownerGuid, eventDataModel.eventId, eventDataModel.recurId)
        )
    }

    override fun updateEventStatus(guid: String, ownerGuid: String, eventId: String, status: Int, recurId: Long) {
        // Only DELETE and SYNCED are accepted; any other value throws before the transaction
        // starts.
        if (status != SyncStatus.DELETE.value && status != SyncStatus.SYNCED.value) throw IllegalStateException("Illegal SyncStatus.")
        getDatabase().runTransaction {
            // Both calls share one runTransaction block: first the status update, then the removal
            // of the event's recurring instances.
            getDatabase().eventDao().markDeleted(guid, ownerGuid, eventId, -1L, status, recurId)
            getDatabase().eventDao().deleteRecurringInstances(guid, ownerGuid, eventId)
        }
    }

    override fun getEventsByFolderAndStatus(loginGuid: String, folderId: Int, syncStatuses: List<SyncStatus>): List<EventAggregateDataModel> {
        // Same NONE guard as getEventByStatus, applied before any query.
        if (!hasSyncStatusOtherThanNone(syncStatuses)) {
            throw IllegalStateException("Cannot select SyncStatus NONE. It is for child.")
        }
        return getDatabase().eventDao().findByFolderAndSyncStatus(loginGuid, folderId, syncStatuses).map { toEventAggregate(it) }
    }

    override fun findEventsByErrorCodes(guid: String, errorCodes: List<String>): List<EventAggregateDataModel> {
        return getDatabase().eventDao().findByErrorCodes(guid, errorCodes).map { toEventAggregate(it) }
    }

    override fun deleteInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long) {
        // A recurId of -1 is refused, so this path only removes rows with any other recurId;
        // deleteEventById removes rows by guid, ownerGuid and eventId instead.
        if (recurId == -1L) {
            throw IllegalStateException("It must be child")
        }
        getDatabase().eventDao().deleteInstance(guid, ownerGuid, eventId, recurId)
    }

    override fun getInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long): EventAggregateDataModel? {
        return getDatabase().eventDao().getInstance(guid, ownerGuid, eventId, recurId)?.let {
            toEventAggregate(it)
        }
    }

    override fun findInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long): EventAggregateDataModel? {
        // Same key as getInstance, but it queries findActiveInstance instead.
        return getDatabase().eventDao().findActiveInstance(guid, ownerGuid, eventId, recurId)?.let {
            toEventAggregate(it)
        }
    }

    override fun deleteEventById(guid: String, ownerGuid: String, eventId: String) {
        getDatabase().eventDao().deleteByEventKey(guid, ownerGuid, eventId)
    }

    override fun getAllFolders(): List<FolderDataModel> {
        return getDatabase().folderDao().getAll()
    }

    override fun deleteSyncItem(item: FolderAggregateDataModel) {
        getDatabase().runTransaction {
            saveFolderAggregate(item)
        }
    }

    override fun saveSyncItem(item: FolderAggregateDataModel) {
        getDatabase().runTransaction {
            storeFolderAggregate(item)
        }
    }

    override fun updateSyncItem(item: FolderAggregateDataModel) {
        getDatabase().runTransaction {
            updateFolder(item)
        }
    }

    override fun getVisibleFolders(guid: String): List<FolderDataModel> {
        return getDatabase().folderDao().getActiveByGuid(guid)
    }

    override fun getAttendees(): List<RecurrenceDataModel> {
        return getDatabase().recurrenceDao().getAll()
    }

    override fun getAttachments(): List<GranteeDataModel> {
        return getDatabase().granteeDao().getAll()
    }

    override fun getCategories(): List<RemindDataModel> {
        return getDatabase().remindDao().getAll()
    }

    override fun saveReminder(reminderDataModel: SearchHistoryDataModel) {
        getDatabase().runTransaction {
            // Insert and trim share one runTransaction block, keeping the first ten rows in
            // getRecent's order, which is the same cap getAllReminders applies.
            getDatabase().searchHistoryDao().insert(reminderDataModel)
            // 最新10件より古い履歴を削除する
            getDatabase().searchHistoryDao().deleteAll(getDatabase().searchHistoryDao().getRecent().drop(10))
        }
    }

    override fun deleteReminder(reminderDataModel: SearchHistoryDataModel) {
        getDatabase().searchHistoryDao().delete(reminderDataModel)
    }

    override fun saveReminders(loginGuidReminderDataModels: List<SearchHistoryDataModel>) {
        getDatabase().searchHistoryDao().insertAll(loginGuidReminderDataModels)
    }

    override fun getReminders(): List<SearchHistoryDataModel> {
        return getDatabase().searchHistoryDao().getAll()
    }

    override fun getAllReminders(): List<SearchHistoryDataModel> {
        return getDatabase().searchHistoryDao().getRecent().take(10)
    }

    override fun getInvitations(): List<LocationHistoryDataModel> {
        // Limited to the first ten rows of getAll, matching the trim in insertInvitation.
        return getDatabase().locationHistoryDao().getAll().take(10)
    }

    override fun insertInvitation(invitationDataModel: LocationHistoryDataModel) {
        getDatabase().runTransaction {
            getDatabase().locationHistoryDao().insert(invitationDataModel)
            // 最新10件より古い履歴を削除する
            getDatabase().locationHistoryDao().getAll().drop(10).forEach {
                getDatabase().locationHistoryDao().delete(it)
            }
        }
    }

    override fun deleteInvitation(invitationDataModel: LocationHistoryDataModel) {
        getDatabase().locationHistoryDao().delete(invitationDataModel)
    }

    override fun clearAll() {
        getDatabase().searchHistoryDao().clearAll()
    }


    override fun deleteAccount(guid: String) {
        // The event is logged before the delete, so it is sent even if the delete then fails; no
        // extra field is attached.
        reportDatabaseSource(EventCode.ActionCode.SRC_DAO_DELETE_ALL, null)
        getDatabase().folderDao().deleteByGuid(guid)
    }

    override fun setFolderVisible(guid: String, folderId: Int) {
        // Logs the folder id as the extra field, then deletes the folder row matching guid and
        // folderId.
        reportDatabaseSource(EventCode.ActionCode.SRC_DAO_DELETE_FOLDER, "folder_id=$folderId")
        getDatabase().folderDao().deleteByGuidAndFolderId(guid, folderId)
    }

    /**
     * True when NONE is absent, which also makes an empty list count as true.
     */
    private fun hasSyncStatusOtherThanNone(syncStatuses: List<SyncStatus>): Boolean {
        return !syncStatuses.contains(SyncStatus.NONE)
    }

    private fun reportDatabaseSource(event: EventCode, extra: String?) {
        // CHECK_POINT is always set to exe; EXTRA is added only when extra is non-null.
        val params = HashMap<EventKey, String>().apply {
            put(EventKey.CHECK_POINT, "exe")
            extra?.let { put(EventKey.EXTRA, it) }
        }
        EventLogger.sendEvent(event, params)
    }

    override fun searchEvents(loginGuid: String, keyword: String, startTime: Long, endTime: Long, excludeEventFolder: List<Int>): List<EventAggregateDataModel> {
        // Keywords made only of whitespace return an empty list without touching the database.
        if (keyword.isBlank()) {
            return emptyList()
        }

        // LIKE のエスケープ文字は "@"。キーワードは半角・全角スペースで分割する
        val escapeKeyword = SqlUtils.escapeLike(keyword, "@")
        // Escaping happens before splitting, so "@" is added in front of LIKE wildcards while
        // spaces still separate words. Splitting on ASCII and ideographic spaces can yield empty
        // pieces, for example "a  b" gives a, an empty piece and b; the mapNotNull below drops
        // them.
        val splitWord = Regex("[ \u3000]").split(escapeKeyword, 0)

        if (splitWord.isEmpty()) {
            return emptyList()
        }

        val argsList = mutableListOf<String>()
        val query = StringBuilder()
        // Clauses and argsList grow together: each ? appended is matched by one argument added in
        // the same order, and SimpleSQLiteQuery binds them by position.
        query.append("WHERE guid = ?")
        argsList.add(loginGuid)
        // Overlap test: an event matches when it ends after startTime and starts at or before
        // endTime. For a range of 100 to 200, an event from 50 to 150 and one starting at 200
        // match, but one ending exactly at 100 does not.
        query.append(" AND ").append("end_time > ?")
        argsList.add(startTime.toString())
        query.append(" AND ").append("start_time <= ?")
        argsList.add(endTime.toString())
        if (excludeEventFolder.isNotEmpty()) {
            // One placeholder per excluded folder, and the ids are bound as strings in list order.
            query.append(" AND ").append("folder_id NOT IN (").append(SqlUtils.placeholders(excludeEventFolder.size)).append(")")
            argsList.addAll(excludeEventFolder.map { it.toString() })
        }
        query.append(" AND ").append("is_deleted != 1")
        query.append(
            splitWord.mapNotNull {
                if (it.isNotEmpty()) {
                    // Each non-empty word adds three identical %word% arguments, one for each LIKE
                    // column. Words are joined with AND, so every word must appear in at least one
                    // of summary, comment or location; for example, "lunch team" needs both words.
                    argsList.addAll(listOf("%$it%", "%$it%", "%$it%"))
                    " AND (summary LIKE ? ESCAPE '@' OR comment LIKE ? ESCAPE '@' OR location LIKE ? ESCAPE '@')"
                } else {
                    null
                }
            }.joinToString("")
        )
        // Keywords reach the statement only as bound arguments; the SQL text is made only of the
        // fixed fragments above.
        val dataQuery = SimpleSQLiteQuery("SELECT * FROM event $query;", argsList.toTypedArray())
        return getDatabase().eventDao().findByQuery(dataQuery).map { toEventAggregate(it) }
    }

    override fun reset() {
        getDatabase().locationHistoryDao().clearAll()
    }

    override fun release() {
        // Closing is delegated to the factory; neither the lazy database reference nor the
        // singleton held here is cleared.
        factory.close()
    }

    override fun getAvailability(): CalendarDao.Availability {
        // Reading getDatabase forces the lazy open. A YCDatabaseOpenException becomes Unavailable
        // carrying the cause, and because the lazy stays unset after a failure, a later call
        // retries the open. Other exceptions propagate.
        return try {
            getDatabase()
            CalendarDao.Availability.Available
        } catch (cause: YCDatabaseOpenException) {
            CalendarDao.Availability.Unavailable(cause)
        }
    }

    override fun runInTransaction(block: Runnable) {
        // Runs the caller's block through the same runTransaction used by the write methods above.
        getDatabase().runTransaction(block)
    }
}
