/*
 * Serves master data from the Room database through the CalendarRepository interface, as one
 * process-wide instance. Stamp, keyword, setting and color-title queries go straight to their
 * DAOs, while colors, widget colors, stamp categories and the three calendar tables are cached in
 * memory on first read. Only the calendar caches are guarded by a read-write lock. Getters fill
 * them under the read lock, and saveCalendars empties them under the write lock before rewriting
 * the tables, so the next read reloads from the database.
 */
package app.masterdata

import app.calendar.data.CalendarRepository
import app.master.ColorMasterDataModel
import app.master.ColorTitleDataModel
import app.master.EventCalendarGroupMasterDataModel
import app.master.EventCalendarMasterDataModel
import app.master.EventCalendarServiceMasterDataModel
import app.master.StampCategoryMasterDataModel
import app.master.StampCategorySettingDataModel
import app.master.StampKeywordMasterDataModel
import app.master.StampMasterDataModel
import app.master.WidgetColorMasterDataModel
import database2.SqlUtils
import java.util.concurrent.locks.ReentrantReadWriteLock
import jp.co.weltalin.android.ycalendar.data.source.db.normal.NormalRoomDatabase
import kotlin.concurrent.read
import kotlin.concurrent.write

class MasterDataRepository private constructor(private val database: NormalRoomDatabase) : CalendarRepository {

    companion object {
        @Volatile
        private var instance: MasterDataRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized keeps racing callers from building two. The
         * database passed after the first call is ignored.
         */
        fun getInstance(normalRoomDatabase: NormalRoomDatabase): MasterDataRepository {
            return instance ?: synchronized(this) {
                instance ?: MasterDataRepository(normalRoomDatabase).also { instance = it }
            }
        }
    }

    /**
     * An empty list or map here means "not loaded", so an empty table is queried again on every
     * call.
     */
    private var categories: List<StampCategoryMasterDataModel> = emptyList()
    /**
     * Guards only remoteEventsByKey, colorTitlesByKey and calendarsByGuid; the other caches are
     * read and assigned without it.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * Keyed by serviceId and remoteId; associateBy keeps the last row for a repeated key, so the
     * map can hold fewer rows than the table.
     */
    private var remoteEventsByKey: Map<Pair<String, Int>, EventCalendarMasterDataModel> = emptyMap()
    private var colorTitlesByKey: Map<Pair<String, String>, EventCalendarGroupMasterDataModel> = emptyMap()
    /**
     * Keyed by serviceId, not by remoteGuid.
     */
    private var calendarsByGuid: Map<String, EventCalendarServiceMasterDataModel> = emptyMap()
    private var colorsById: Map<Int, ColorMasterDataModel> = emptyMap()
    private var colorTitlesById: Map<Int, WidgetColorMasterDataModel> = emptyMap()

    private fun loadCategories() {
        if (categories.isEmpty()) {
            categories = database.stampCategoryDao().getAll()
        }
    }

    private fun loadColors() {
        if (colorsById.isEmpty()) {
            colorsById = database.colorDao().getAll().associateBy { it.colorId }
        }
    }

    private fun loadColorTitles() {
        if (colorTitlesById.isEmpty()) {
            colorTitlesById = database.widgetColorDao().getAll().associateBy { it.colorId }
        }
    }

    /**
     * Clears all three tables, then inserts services, then each service's groups, then each
     * group's calendars. Callers must wrap it in a transaction, as saveCalendars does, so that a
     * failure partway rolls back the deletes.
     */
    private fun writeCalendars(list: List<EventCalendarServiceMasterDataModel>) {
        with(database) {
            eventCalendarServiceDao().deleteAll()
            eventCalendarGroupDao().deleteAll()
            eventCalendarMasterDao().deleteAll()

            eventCalendarServiceDao().insertAll(list)

            list.forEach { service ->
                eventCalendarGroupDao().insertAll(service.eventCalendarGroupMasters)
                service.eventCalendarGroupMasters.forEach { group ->
                    eventCalendarMasterDao().insertAll(group.eventCalendarMasters)
                }
            }
        }
    }

    override fun runInTransaction(runnable: Runnable) {
        database.runInTransaction(runnable)
    }

    override fun findTasksByCategory(categoryId: String): List<StampMasterDataModel> {
        return database.stampDao().findByCategory(categoryId)
    }

    override fun findTasksByStampIds(stampIdList: List<String>): List<StampMasterDataModel> {
        return database.stampDao().findByStampIds(stampIdList)
    }

    override fun searchTasks(keyword: String?): List<StampMasterDataModel> {
        // A null or blank keyword returns an empty list without touching the database.
        if (keyword.isNullOrBlank()) {
            return emptyList()
        }

        // The keyword is escaped with "@" as the escape character and then gets a trailing %,
        // which makes it a prefix pattern.
        return database.stampDao().searchByKeyword("${SqlUtils.escapeLike(keyword, "@")}%")
    }

    override fun getStampByColorId(colorId: Int): ColorMasterDataModel? {
        loadColors()
        return colorsById[colorId]
    }

    override fun getColor(colorId: Int): WidgetColorMasterDataModel? {
        loadColorTitles()
        return colorTitlesById[colorId]
    }

    // Resolves the service by its remote GUID, then the calendar of that service with the given remote id.
    override fun findCalendar(remoteGuid: String, remoteId: Int): EventCalendarMasterDataModel? {
        // Returns null when no service has that GUID; otherwise it matches on serviceId and
        // remoteId among all cached calendars.
        val service = getCalendars().find { it.remoteGuid == remoteGuid } ?: return null
        return getAccounts().find { it.serviceId == service.serviceId && it.remoteId == remoteId }
    }

    override fun getTasks(): List<StampMasterDataModel> = database.stampDao().getAll()

    override fun getSyncItems(): List<ColorTitleDataModel> = database.colorTitleDao().getAll()

    /**
     * Returns a new list, so callers may change it without touching the cache; it is never null
     * despite the nullable type.
     */
    override fun getStamps(): MutableList<ColorMasterDataModel>? {
        loadColors()
        return colorsById.values.toMutableList()
    }

    override fun getColors(): List<WidgetColorMasterDataModel> {
        loadColorTitles()
        return colorTitlesById.values.toList()
    }

    override fun getNotifications(): List<StampCategoryMasterDataModel> {
        loadCategories()
        // Returns the cached list itself, not a copy.
        return categories
    }

    /**
     * On a cold cache this returns the DAO's list, which can have more entries than later calls if
     * keys repeat; later calls return the map's values.
     */
    override fun getAccounts(): List<EventCalendarMasterDataModel> = lock.read {
        if (remoteEventsByKey.isEmpty()) {
            database.eventCalendarMasterDao().getAll().also {
                remoteEventsByKey = it.associateBy { account -> account.serviceId to account.remoteId }
            }
        } else {
            remoteEventsByKey.values.toList()
        }
    }

    override fun getFolders(): List<EventCalendarGroupMasterDataModel> = lock.read {
        if (colorTitlesByKey.isEmpty()) {
            database.eventCalendarGroupDao().getAll().also {
                // Keyed by serviceId and groupName.
                colorTitlesByKey = it.associateBy { group -> group.serviceId to group.groupName }
            }
        } else {
            colorTitlesByKey.values.toList()
        }
    }

    override fun getCalendars(): List<EventCalendarServiceMasterDataModel> = lock.read {
        if (calendarsByGuid.isEmpty()) {
            database.eventCalendarServiceDao().getAll().also {
                calendarsByGuid = it.associateBy { calendar -> calendar.serviceId }
            }
        } else {
            calendarsByGuid.values.toList()
        }
    }

    /**
     * getVisible yields a filtered set, while getDeletedEvents below returns every row through
     * getAll.
     */
    override fun getEvents(): List<StampCategorySettingDataModel> = database.stampCategorySettingDao().getVisible()

    override fun getAlarmItems(): List<StampKeywordMasterDataModel> = database.stampKeywordDao().getAll()

    override fun getDeletedEvents(): List<StampCategorySettingDataModel> = database.stampCategorySettingDao().getAll()

    override fun saveEvents(stampCategorySettingDataModelList: List<StampCategorySettingDataModel>) {
        database.stampCategorySettingDao().insertAll(stampCategorySettingDataModelList)
    }

    override fun saveColorTitle(colorTitleDataModel: ColorTitleDataModel) {
        database.colorTitleDao().insert(colorTitleDataModel)
    }

    override fun removeItems(colorTitleDataModelList: List<ColorTitleDataModel>) {
        database.colorTitleDao().delete(colorTitleDataModelList)
    }

    // Drops the cached lookups and replaces all calendar master tables in one transaction.
    override fun saveCalendars(eventCalendarServiceMasterDataModelList: List<EventCalendarServiceMasterDataModel?>) {
        // The caches are emptied under the write lock, so no getter can refill them from old rows
        // while the tables are rewritten. Null entries in the list are dropped before writing.
        lock.write {
            remoteEventsByKey = emptyMap()
            colorTitlesByKey = emptyMap()
            calendarsByGuid = emptyMap()

            database.runInTransaction {
                writeCalendars(eventCalendarServiceMasterDataModelList.filterNotNull())
            }
        }
    }
}
