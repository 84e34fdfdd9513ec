/*
 * Turns one row of a database cursor into a DevelopExternalEventDataModel, with one field per
 * event column, and also supplies the list of columns to ask for. A caller queries with
 * projection, moves the cursor to a row and then calls fromCursor. fromCursor reads each column by
 * name, so the order of the projection does not matter. It does need every name to be present. The
 * column list and the fromCursor reads have to be changed together: a column added to only one of
 * them is either never read or fetched for nothing.
 */
package calendar.event

import android.database.Cursor
import app.calendar.time.intToBoolean
import app.util2.getColumnInt
import app.util2.getColumnLong
import app.util2.getColumnString

/**
 * Holds one event row; nullable properties mirror columns that fromCursor lets be null. eventId is
 * declared nullable, but fromCursor never leaves it null. A value built any other way may carry a
 * null id.
 */
data class DevelopExternalEventDataModel(
    val eventId: Long?,
    val calendarId: Long,
    val title: String?,
    val description: String?,
    val eventLocation: String?,
    val allDay: Boolean,
    val dtStart: Long,
    val dtEnd: Long,
    val duration: String?,
    val eventTimeZone: String,
    val eventEndTimeZone: String?,
    val rRule: String?,
    val accessLevel: Int,
    val hasAlarm: Int,
    val originalId: Long,
    val syncId: String?,
    val dirty: Int?,
    val lastSynced: Long?,
    val eventStatus: Int?,
    val selfAttendeeStatus: Int?,
    val availability: Int?,
    val hasExtendedProperties: Int?,
    val rDate: String?,
    val exRule: String?,
    val exDate: String?,
    val originalSyncId: String?,
    val originalAllday: Int?,
    val originalInstanceTime: Long?,
    val deleted: Int?,
    val lastDate: Long?,
    val sync_data1: String?,
    val sync_data2: String?,
    val sync_data3: String?,
    val sync_data4: String?,
    val sync_data5: String?,
    val sync_data6: String?,
    val sync_data7: String?,
    val sync_data8: String?,
    val sync_data9: String?,
    val sync_data10: String?
) {
    /**
     * Keeps the column list beside the parser so the two stay in step. Both members are reached
     * through the class name with no instance.
     */
    companion object {
        // Columns read by fromCursor.
        private val columnNames: Array<String> = arrayOf(
            "_id",
            "calendar_id",
            "title",
            "description",
            "eventLocation",
            "allDay",
            "dtstart",
            "dtend",
            "duration",
            "eventTimezone",
            "eventEndTimezone",
            "rrule",
            "accessLevel",
            "hasAlarm",
            "original_id",
            "_sync_id",
            "dirty",
            "lastSynced",
            "eventStatus",
            "selfAttendeeStatus",
            "availability",
            "hasExtendedProperties",
            "rdate",
            "exrule",
            "exdate",
            "original_sync_id",
            "originalAllDay",
            "originalInstanceTime",
            "deleted",
            "lastDate",
            "sync_data1",
            "sync_data2",
            "sync_data3",
            "sync_data4",
            "sync_data5",
            "sync_data6",
            "sync_data7",
            "sync_data8",
            "sync_data9",
            "sync_data10"
        )

        /**
         * Reads the row the cursor currently points at, so the caller must position the cursor
         * first. Eight fields are required: _id, calendar_id, allDay, dtstart, dtend,
         * eventTimezone, accessLevel and hasAlarm. A null from any of their getters throws
         * IllegalStateException with no message, and no partial model is built. Every other
         * nullable field simply takes whatever the getter returns, null included. allDay goes
         * through intToBoolean rather than being stored as the raw Int.
         */
        fun fromCursor(cursor: Cursor): DevelopExternalEventDataModel {
            // Named arguments tie each column to its property, so reordering these lines or the
            // constructor parameters changes nothing.
            return DevelopExternalEventDataModel(
                eventId = cursor.getColumnLong("_id") ?: throw IllegalStateException(),
                calendarId = cursor.getColumnLong("calendar_id") ?: throw IllegalStateException(),
                title = cursor.getColumnString("title"),
                description = cursor.getColumnString("description"),
                eventLocation = cursor.getColumnString("eventLocation"),
                allDay = (cursor.getColumnInt("allDay") ?: throw IllegalStateException()).intToBoolean(),
                dtStart = cursor.getColumnLong("dtstart") ?: throw IllegalStateException(),
                dtEnd = cursor.getColumnLong("dtend") ?: throw IllegalStateException(),
                duration = cursor.getColumnString("duration"),
                eventTimeZone = cursor.getColumnString("eventTimezone") ?: throw IllegalStateException(),
                eventEndTimeZone = cursor.getColumnString("eventEndTimezone"),
                rRule = cursor.getColumnString("rrule"),
                accessLevel = cursor.getColumnInt("accessLevel") ?: throw IllegalStateException(),
                hasAlarm = cursor.getColumnInt("hasAlarm") ?: throw IllegalStateException(),
                // Falls back to 0 when original_id is absent.
                originalId = cursor.getColumnLong("original_id") ?: 0L,
                syncId = cursor.getColumnString("_sync_id"),
                dirty = cursor.getColumnInt("dirty"),
                lastSynced = cursor.getColumnLong("lastSynced"),
                eventStatus = cursor.getColumnInt("eventStatus"),
                selfAttendeeStatus = cursor.getColumnInt("selfAttendeeStatus"),
                availability = cursor.getColumnInt("availability"),
                hasExtendedProperties = cursor.getColumnInt("hasExtendedProperties"),
                rDate = cursor.getColumnString("rdate"),
                exRule = cursor.getColumnString("exrule"),
                exDate = cursor.getColumnString("exdate"),
                originalSyncId = cursor.getColumnString("original_sync_id"),
                originalAllday = cursor.getColumnInt("originalAllDay"),
                originalInstanceTime = cursor.getColumnLong("originalInstanceTime"),
                deleted = cursor.getColumnInt("deleted"),
                lastDate = cursor.getColumnLong("lastDate"),
                sync_data1 = cursor.getColumnString("sync_data1"),
                sync_data2 = cursor.getColumnString("sync_data2"),
                sync_data3 = cursor.getColumnString("sync_data3"),
                sync_data4 = cursor.getColumnString("sync_data4"),
                sync_data5 = cursor.getColumnString("sync_data5"),
                sync_data6 = cursor.getColumnString("sync_data6"),
                sync_data7 = cursor.getColumnString("sync_data7"),
                sync_data8 = cursor.getColumnString("sync_data8"),
                sync_data9 = cursor.getColumnString("sync_data9"),
                sync_data10 = cursor.getColumnString("sync_data10")
            )
        }

        /**
         * Every access returns the same columnNames array. It lists exactly the 40 names read by
         * fromCursor, so a query made with it yields all of them.
         */
        val projection: Array<String> get() = columnNames
    }
}
