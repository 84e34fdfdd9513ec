/*
 * Declares the storage contract that the calendar layer codes against: one interface whose methods
 * read and write folders, sync items, events and their instances, days, reminders and other
 * data-model records. Many calls are keyed by a guid string. Event calls add an owner guid and an
 * event id, and single occurrences add a recurrence id. Callers get back lists, nullable single
 * records or Int counts. getAvailability reports through a sealed result whether the store can be
 * used, and carries the failure when it cannot.
 */
package app.calendar.data2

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
import sync.SyncStatus

interface CalendarDao {
    // Guid operations---------------------------------------------------
    fun getGuids(): List<String>

    // Folder operations-------------------------------------------------
    fun saveFolder(folder: FolderDataModel)
    /**
     * The nullable return lets a caller see that no folder matches this guid and folderId pair.
     */
    fun getFolder(guid: String, folderId: Int): FolderDataModel?
    fun getVisibleFolders(guid: String): List<FolderDataModel>
    fun getFolders(guid: String): List<FolderDataModel>
    fun setFolderSynced(loginGuid: String, folderId: Int)
    fun getAllFolders(): List<FolderDataModel>
    /**
     * This takes no folderId, so the Int visibility value is given for a whole guid rather than
     * for one folder.
     */
    fun setFolderVisible(guid: String, visible: Int)

    // Event operations--------------------------------------------------
    fun reset()
    fun release()
    fun clearAll()
    /**
     * The event is addressed by a four-part key: login guid, owner guid, unique id and recurrence
     * id. The deleteInstance signature names the same four parts, and findInstance and getInstance
     * take the same number of keys. The status is a raw Int, not a SyncStatus.
     */
    fun updateEventStatus(loginGuid: String, ownerGuid: String, uniqueId: String, status: Int, recurId: Long)

    // Sync Item operations----------------------------------------------
    fun saveSyncItem(folder: FolderAggregateDataModel)
    fun updateSyncItem(folder: FolderAggregateDataModel)
    fun deleteSyncItem(folder: FolderAggregateDataModel)
    /**
     * The result is null when no sync item matches the guid and folderId pair.
     */
    fun getSyncItem(guid: String, folderId: Int): FolderAggregateDataModel?
    fun selectFolders(guid: String, syncStatus: List<SyncStatus>? = null): List<FolderAggregateDataModel>
    /**
     * selectFolders filters sync items by a SyncStatus list whose parameter defaults to null. This
     * method narrows them by the folder's MainType instead.
     */
    fun getSyncItemsByType(guid: String, mainType: FolderDataModel.MainType): List<FolderAggregateDataModel>

    // Invitation operations---------------------------------------------
    fun insertInvitation(invitation: LocationHistoryDataModel)
    fun getInvitations(): List<LocationHistoryDataModel>
    fun deleteInvitation(invitation: LocationHistoryDataModel)

    // Attendee operations-----------------------------------------------
    fun getAttendees(): List<RecurrenceDataModel>

    // Calendar operations-----------------------------------------------
    fun insertCalendar(calendar: EventHistoryDataModel)
    fun saveCalendars(calendars: List<EventHistoryDataModel>)
    fun getAllCalendars(): List<EventHistoryDataModel>
    fun getCalendars(): List<EventHistoryDataModel>
    fun deleteCalendar(calendarModel: EventHistoryDataModel)

    // Account operations------------------------------------------------
    fun getAccounts(): List<EventDataModel>
    fun deleteAccount(guid: String)

    // Instance operations-----------------------------------------------
    fun findInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long): EventAggregateDataModel?
    fun getInstance(guid: String, ownerGuid: String, eventId: String, recurId: Long): EventAggregateDataModel?
    fun deleteInstance(loginGuid: String, ownerGuid: String, dataGuid: String, recurId: Long)

    // Event operations--------------------------------------------------
    fun saveEvent(event: EventAggregateDataModel)
    fun saveEvents(events: List<EventAggregateDataModel>)
    fun deleteEvent(event: EventAggregateDataModel)
    fun deleteEventById(loginGuid: String, ownerGuid: String, dataGuid: String)
    fun updateEvents(events: List<EventAggregateDataModel>)
    /**
     * start and end are Long bounds. exceptFolderIds names folders whose events the caller wants
     * left out of the result.
     */
    fun getEventsInRange(guid: String, start: Long, end: Long, exceptFolderIds: List<Int>): List<EventAggregateDataModel>
    /**
     * Several statuses may be passed, yet the signature yields at most one event, or null.
     */
    fun getEventByStatus(guid: String, ownerGuid: String, eventId: String, syncStatuses: List<SyncStatus>): EventAggregateDataModel?
    fun findEventsByErrorCodes(guid: String, errorCodes: List<String>): List<EventAggregateDataModel>
    fun getEventsById(guid: String, ownerGuid: String, eventId: String): List<EventAggregateDataModel>
    /**
     * This takes the same guid, owner and event id triple as getEventsById, but it has no
     * recurrence id, so it returns a list rather than one instance.
     */
    fun getEventInstances(guid: String, ownerGuid: String, eventId: String): List<EventAggregateDataModel>
    fun getEventsByFolderAndStatus(loginGuid: String, folderId: Int, syncStatuses: List<SyncStatus>): List<EventAggregateDataModel>
    /**
     * The count functions return Int totals, so a caller can size a view or show a badge without
     * loading the records.
     */
    fun countFolderEvents(guid: String, folderId: Int): Int
    fun searchEvents(guid: String, keyword: String, start: Long, end: Long, exceptFolderIds: List<Int>): List<EventAggregateDataModel>
    fun countErrors(guid: String): Int
    fun countPending(guid: String): Int
    fun countEvents(guid: String): Int

    // Day operations----------------------------------------------------
    fun getAllDays(): List<DiaryDataModel>
    fun flush()
    fun getDay(dateInSeconds: Long): DiaryDataModel?
    fun saveDay(day: DiaryDataModel)
    fun saveDays(days: List<DiaryDataModel>)

    // Attachment operations---------------------------------------------
    fun getAttachments(): List<GranteeDataModel>

    // Other operations--------------------------------------------------
    fun runInTransaction(block: Runnable)
    /**
     * A caller can test for Available before using the store, or read the Throwable held in
     * Unavailable to see why the store cannot be used.
     */
    fun getAvailability(): Availability
    fun getCategories(): List<RemindDataModel>

    // reminder operations-----------------------------------------------
    fun saveReminder(reminder: SearchHistoryDataModel)
    fun getReminders(): List<SearchHistoryDataModel>
    fun deleteReminder(reminder: SearchHistoryDataModel)
    fun getAllReminders(): List<SearchHistoryDataModel>
    fun saveReminders(reminders: List<SearchHistoryDataModel>)


    /**
     * Because the class is sealed, a when expression over Available and Unavailable is exhaustive
     * without an else branch.
     */
    sealed class Availability {
        object Available : Availability()
        // As a data class, two Unavailable values are equal when their exceptions are equal.
        data class Unavailable(val exception: Throwable) : Availability()
    }
}
