/*
 * Reads and writes Android calendar provider data through one ContentResolver, turning cursor rows
 * into calendar, event and reminder models, and turning models back into ContentValues. Each read
 * follows the same pattern: query, return empty or null when the cursor is null or has no rows,
 * then map rows inside runCatching. List reads skip rows that fail to parse, while the
 * single-event reads rethrow the failure. Every event read attaches its reminders through
 * readReminders, which runs a separate query per event. Saving and deleting send the event change
 * and its reminder changes as one applyBatch list, and instances are shared through obtain.
 */
package calendar

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.CalendarContract
import app.calendar.external.ExternalCalendarDataModel
import app.calendar.external.ExternalEvent
import app.calendar.external.ExternalEventAggregateDataModel
import app.calendar.external.ExternalReminder
import calendar.data.CalendarDao
import calendar.event.DevelopExternalEventDataModel

class CalendarEventStore private constructor(private val resolver: ContentResolver) : CalendarDao {

    /**
     * Returns reminders only when event.hasAlarm equals 1. Rows are limited to that event ID and
     * method value 1, and sorted by minutes descending, so reminders of 10 and 30 minutes come
     * back as 30 then 10. Rows the factory cannot parse are dropped.
     */
    private fun readReminders(event: ExternalEvent): List<ExternalReminder> {
        if (event.hasAlarm != 1) return emptyList()

        val itemList = mutableListOf<ExternalReminder>()

        val uri = CalendarContract.Reminders.CONTENT_URI.buildUpon().build()
        val selection = "event_id = ? AND method = ?"
        val selectionArgs = arrayOf(event.eventId.toString(), "1")
        val sort = "minutes DESC"

        // A null cursor skips this block and the method returns the still-empty list.
        resolver.query(uri, ExternalReminder.FACTORY.projection, selection, selectionArgs, sort)?.use { cursor ->
            if (cursor.count == 0) return emptyList()

            if (cursor.moveToFirst()) {
                do {
                    runCatching {
                        ExternalReminder.FACTORY.fromCursor(cursor)
                    }.getOrNull()?.let { item ->
                        itemList.add(item)
                    }
                } while (cursor.moveToNext())
            }
        }

        return itemList
    }

    @SuppressLint("MissingPermission")
    override fun getAllCalendars(): List<ExternalCalendarDataModel> {
        val uri = CalendarContract.Calendars.CONTENT_URI
        val selection = null
        val selectionArgs = null
        val sort = null

        val calendarItemList = mutableListOf<ExternalCalendarDataModel>()
        resolver.query(uri, ExternalCalendarDataModel.projection, selection, selectionArgs, sort)?.use { cursor ->
            if (cursor.count == 0) {
                return emptyList()
            }

            if (cursor.moveToFirst()) {
                do {
                    runCatching {
                        ExternalCalendarDataModel.fromCursor(cursor)
                    }.getOrNull()?.let { calendar ->
                        calendarItemList.add(calendar)
                    }
                } while (cursor.moveToNext())
            }
        }

        return calendarItemList
    }

    @SuppressLint("MissingPermission")
    override fun insertExternalEvent(externalEventAggregateDataModel: ExternalEventAggregateDataModel): Long {
        if (externalEventAggregateDataModel.externalEventDataModel.eventId != null) {
            throw IllegalStateException("Failed to insert external event. Event ID must be null.")
        }

        var newEventId: Long?

        val externalEventDataModel = externalEventAggregateDataModel.externalEventDataModel
        val externalEventValues = externalEventDataModel.toContentValues()

        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, externalEventValues)
        if (eventUri != null) {
            // For a returned URI ending in "/42" this gives 42. A non-numeric segment makes toLong
            // throw NumberFormatException.
            newEventId = eventUri.lastPathSegment?.toLong()
        } else {
            throw IllegalStateException("Failed to insert external event.")
        }
        if (newEventId == null) throw IllegalStateException("Failed to insert external event.")

        // イベントに紐づくリマインダーを作成
        val externalReminderDataModelList = externalEventAggregateDataModel.externalReminderDataModelList
        externalReminderDataModelList.forEach { reminder ->
            val externalReminderValues = reminder.toContentValues(newEventId)
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, externalReminderValues)
        }

        return newEventId
    }

    @SuppressLint("MissingPermission")
    override fun getEvent(eventId: Long): ExternalEventAggregateDataModel? {
        val uri: Uri = CalendarContract.Events.CONTENT_URI
        val selection = StringBuilder()
            .append("${CalendarContract.Events._ID} = $eventId")
            .append(" AND ${CalendarContract.Events.DELETED} != 1")
            .toString()

        resolver.query(
            uri,
            ExternalEvent.FACTORY.eventProjection,
            selection,
            null,
            null
        )?.use { cursor ->
            if (cursor.count == 0) return null

            if (cursor.moveToFirst()) {
                runCatching {
                    ExternalEvent.FACTORY.fromEventCursor(cursor)
                }.getOrThrow().let { event ->
                    return ExternalEventAggregateDataModel(event, readReminders(event))
                }
            } else {
                return null
            }
        }

        return null
    }

    @SuppressLint("MissingPermission")
    override fun getCalendar(calendarId: Long): ExternalCalendarDataModel? {
        val uri = CalendarContract.Calendars.CONTENT_URI
        val selection = "${CalendarContract.Calendars._ID} = ?"
        val selectionArgs = arrayOf(calendarId.toString())
        val sort = null

        resolver.query(uri, ExternalCalendarDataModel.projection, selection, selectionArgs, sort)?.use { cursor ->
            if (cursor.count <= 0 || !cursor.moveToFirst()) {
                return null
            }

            return runCatching {
                ExternalCalendarDataModel.fromCursor(cursor)
            }.getOrNull()
        }

        return null
    }

    @SuppressLint("MissingPermission")
    override fun findEventInRange(eventId: Long, dateTimeMin: Long, dateTimeMax:Long): ExternalEventAggregateDataModel? {
        val uri = CalendarContract.Instances.CONTENT_URI.buildUpon().also {
            ContentUris.appendId(it, dateTimeMin)
            ContentUris.appendId(it, dateTimeMax)
        }.build()

        val selection = "${CalendarContract.Instances.EVENT_ID} = $eventId" +
                " AND ${CalendarContract.Instances.BEGIN} >= $dateTimeMin" +
                " AND ${CalendarContract.Events.DELETED} != 1"
        val sortOrder = "${CalendarContract.Instances.BEGIN} ASC" +
                " " +
                "LIMIT 1"

        resolver.query(uri, ExternalEvent.FACTORY.eventProjection, selection, null, sortOrder)?.use { cursor ->
            if (cursor.count == 0) return null

            if (cursor.moveToFirst()) {
                runCatching {
                    ExternalEvent.FACTORY.fromEventCursor(cursor)
                }.getOrThrow().let { event ->
                    return ExternalEventAggregateDataModel(event, readReminders(event))
                }
            } else {
                return null
            }
        }

        return null
    }

    /**
     * The projection is null and there is no DELETED filter, so the count includes every row of
     * the calendar, even rows flagged deleted. A null cursor gives 0.
     */
    override fun countEvents(calendarId: Long): Int {
        val uri = CalendarContract.Events.CONTENT_URI
        val selection = "${CalendarContract.Events.CALENDAR_ID} = ?"
        val selectionArgs = arrayOf(calendarId.toString())
        val sort = null

        resolver.query(uri, null, selection, selectionArgs, sort, null)?.use { cursor ->
            return cursor.count
        }

        return 0
    }

    @SuppressLint("MissingPermission")
    override fun saveEvent(externalEventAggregateDataModel: ExternalEventAggregateDataModel) {
        val eventId = externalEventAggregateDataModel.externalEventDataModel.eventId
            ?: throw IllegalStateException("Failed to update external event. Event ID is null.")
        val externalEventValues = externalEventAggregateDataModel.externalEventDataModel.toContentValues()

        val editEventOperation = ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        )
            .withValues(externalEventValues)
            .build()

        // 一旦リマインダーを消去
        val deleteReminderOperation =
            ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                .withSelection("${CalendarContract.Reminders.EVENT_ID}=?", arrayOf(eventId.toString()))
                .build()

        // リマインダーを再生成
        val insertReminderOperations = mutableListOf<ContentProviderOperation>()
        externalEventAggregateDataModel.externalReminderDataModelList.forEach { reminder ->
            val externalReminderValues = reminder.toContentValues(eventId)
            insertReminderOperations.add(
                ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                    .withValues(externalReminderValues)
                    .build()
            )
        }

        val operations = mutableListOf<ContentProviderOperation>().apply {
            add(editEventOperation)
            // The delete must precede the inserts. Otherwise the newly inserted reminders would
            // also match the event_id selection and be removed.
            add(deleteReminderOperation)
            addAll(insertReminderOperations)
        }

        resolver.applyBatch(CalendarContract.AUTHORITY, ArrayList<ContentProviderOperation>(operations))
    }

    override fun getEventsBetween(
        dateTimeMin: Long,
        dateTimeMax: Long,
        exceptFolderIds: List<Long>
    ): List<ExternalEventAggregateDataModel> {

        val uri = CalendarContract.Instances.CONTENT_URI.buildUpon().also {
            ContentUris.appendId(it, dateTimeMin)
            ContentUris.appendId(it, dateTimeMax)
        }.build()

        val selection = "${CalendarContract.Instances.CALENDAR_ID} NOT IN (${exceptFolderIds.joinToString(",")})" +
                        " AND ${CalendarContract.Events.DELETED} != 1"
        val sort = null

        val itemList: MutableList<ExternalEventAggregateDataModel> = mutableListOf()
        resolver.query(uri, ExternalEvent.FACTORY.eventProjection, selection, null, sort)?.use { cursor ->
            if (cursor.count == 0) return emptyList()

            if (cursor.moveToFirst()) {
                do {
                    runCatching {
                        ExternalEvent.FACTORY.fromEventCursor(cursor)
                    }.getOrNull()?.let { event ->
                        itemList.add(ExternalEventAggregateDataModel(event, readReminders(event)))
                    }
                } while (cursor.moveToNext())
            }
        }

        return itemList
    }

    @SuppressLint("MissingPermission")
    override fun deleteEvent(eventId: Long) {
        // イベントを消去
        val deleteEventOperation =
            ContentProviderOperation.newDelete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
            )
                .build()

        // リマインダーを消去
        val deleteReminderOperation =
            ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                .withSelection("${CalendarContract.Reminders.EVENT_ID}=?", arrayOf(eventId.toString()))
                .build()

        val operations = mutableListOf<ContentProviderOperation>().apply {
            add(deleteEventOperation)
            add(deleteReminderOperation)
        }
        resolver.applyBatch(CalendarContract.AUTHORITY, ArrayList<ContentProviderOperation>(operations))
    }

    @SuppressLint("MissingPermission")
    override fun getCalendarSummaries(): List<DevelopExternalEventDataModel> {
        val uri = CalendarContract.Events.CONTENT_URI
        resolver.query(
            uri,
            DevelopExternalEventDataModel.projection,
            null,
            null,
            null
        )?.use { cursor ->
            val itemList = mutableListOf<DevelopExternalEventDataModel>()
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        runCatching {
                            DevelopExternalEventDataModel.fromCursor(cursor)
                        }.getOrNull()?.let { item ->
                            itemList.add(item)
                        }
                    } while (cursor.moveToNext())
                }
            }
            return itemList
        }

        return emptyList()
    }

    companion object {
        @Volatile
        private var instance: CalendarEventStore? = null

        fun obtain(contentResolver: ContentResolver): CalendarEventStore {
            return instance ?: synchronized(this) {
                instance ?: CalendarEventStore(contentResolver).also { instance = it }
            }
        }
    }
}
