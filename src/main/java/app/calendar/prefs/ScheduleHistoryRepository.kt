/*
 * Reads rows from the "schedule_history" SQLite table and turns them into EventHistoryDataModel
 * items. loadLegacies returns the raw HistoryRow values from selectAll, and toScheduleItems
 * converts them. For each row it picks a stamp string, maps the stored color to a palette index,
 * and splits the start time plus timeDistance into a day count and an end hour and minute.
 * getInstance creates one shared instance, which keeps the database and time source it was first
 * given.
 */
package app.calendar.prefs

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.calendar.model.Unixtime
import app.calendar.time.intToBoolean
import app.datamodel.EventHistoryDataModel
import app.eventhistory.ScheduleHistory.HistoryRow
import app.stamp2.ColorPalette
import device2.TimeZoneProvider

class ScheduleHistoryRepository private constructor(
    private val database: SQLiteDatabase,
    private val deviceTimeSource: TimeZoneProvider
) : LegacyTable.SqliteLegacyTable<HistoryRow, EventHistoryDataModel> {

    override fun getTableName() = "schedule_history"

    override fun getDatabase(): SQLiteDatabase = database

    /**
     * Each column is looked up by name, so the order of columns in the table does not matter.
     */
    override fun readRow(cursor: Cursor): HistoryRow {
        // HistoryRow is a Java class, so its arguments go in its constructor's order.
        return HistoryRow(
            cursor.getInt(cursor.getColumnIndex("stamp_id")),
            cursor.getString(cursor.getColumnIndex("subject")),
            cursor.getInt(cursor.getColumnIndex("color")),
            cursor.getString(cursor.getColumnIndex("dl_stamp_id")),
            cursor.getInt(cursor.getColumnIndex("start_hour")),
            cursor.getInt(cursor.getColumnIndex("start_minute")),
            cursor.getInt(cursor.getColumnIndex("all_day")),
            cursor.getLong(cursor.getColumnIndex("time_distance")),
            cursor.getInt(cursor.getColumnIndex("_id"))
        )
    }

    fun toScheduleItems(legacies: List<HistoryRow>): List<EventHistoryDataModel> {
        // The current time is read once, in seconds, so every item in one call counts back from
        // the same base.
        val nowTime = Unixtime.fromMillis(deviceTimeSource.getTimeMillis()).seconds

        return legacies.mapIndexed { index, legacy ->
            val stampId = when {
                // A non-null dlStampId wins over stampId, and the stamp table is not queried.
                legacy.dlStampId != null -> legacy.dlStampId
                // A stampId of -1 gives an empty stamp with no query. Any other id runs a full
                // loadStamps query for that row and falls back to "" when nothing matches.
                legacy.stampId == -1 -> ""
                else -> loadStamps().firstOrNull { it.first == legacy.stampId }?.second ?: ""
            }

            // The stored color is compared with each pastel palette color. A match gives an index
            // from 2 to 16, and an unknown color gives 0.
            val colorIndex = dayColumns.firstOrNull { it.first == legacy.color }?.second ?: 0

            // The start time plus timeDistance gives the end as milliseconds from the start of the
            // day. For example, 23:00 plus 2 h is 90000000 ms.
            val startTime = legacy.startHour
                .hoursToMillis()
                .plus(legacy.startMinute.minutesToMillis())
                .plus(legacy.timeDistance)

            // From that 90000000 ms, days is 1 and millisInDay is 3600000, so the end time is 1:00
            // on the next day.
            val days = (startTime / 24.hoursToMillis()).toInt()
            val millisInDay = startTime % 24.hoursToMillis()
            // An all-day row keeps only the day offset, and all of its hour and minute fields are
            // null.
            val time = if (legacy.allDay.intToBoolean()) {
                Time(
                    allDays = true,
                    startHour = null,
                    startMinute = null,
                    endHour = null,
                    endMinute = null,
                    days = days
                )
            } else {
                // For example, 9:30 with timeDistance 5400000 gives endHour 11 and endMinute 0,
                // with days 0.
                Time(
                    allDays = false,
                    startHour = legacy.startHour,
                    startMinute = legacy.startMinute,
                    endHour = (millisInDay / 1.hoursToMillis()).toInt(),
                    endMinute = ((millisInDay % 1.hoursToMillis()) / 1.minutesToMillis()).toInt(),
                    days = days
                )
            }

            // updatedTime is nowTime minus the index, so with now 1000 the rows get 1000, 999, 998
            // and so on, and the list order becomes descending times.
            EventHistoryDataModel(
                summary = legacy.subject,
                stampId = stampId,
                colorId = colorIndex,
                allDay = time.allDays,
                startHour = time.startHour,
                startMinute = time.startMinute,
                endHour = time.endHour,
                endMinute = time.endMinute,
                days = time.days,
                updatedTime = nowTime - index
            )
        }
    }

    fun loadLegacies(): List<HistoryRow> {
        return selectAll()
    }

    /**
     * Builds (stamp_id, y_stamp_id) pairs from stamp_table. An empty table gives an empty list,
     * and use closes the cursor.
     */
    private fun loadStamps(): List<Pair<Int, String>> {
        return database.query("stamp_table", null, null, null, null, null, null).use { cursor ->
            val stamps = mutableListOf<Pair<Int, String>>()
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    stamps.add(
                        Pair(
                            cursor.getInt(cursor.getColumnIndex("stamp_id")),
                            cursor.getString(cursor.getColumnIndex("y_stamp_id"))
                        )
                    )
                } while (cursor.moveToNext())
            }
            stamps
        }
    }

    // Integer arithmetic on purpose: hours and minutes converted to milliseconds as Int
    private fun Int.hoursToMillis(): Int = this * 3600000

    private fun Int.minutesToMillis(): Int = this * 60000

    companion object {
        @Volatile
        private var instance: ScheduleHistoryRepository? = null

        fun getInstance(
            db: SQLiteDatabase,
            deviceTimeSource: TimeZoneProvider
        ): ScheduleHistoryRepository {
            // Double-checked locking creates a single instance. Later calls return it and ignore
            // their db and deviceTimeSource arguments.
            return instance ?: synchronized(this) {
                instance ?: ScheduleHistoryRepository(db, deviceTimeSource).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Pairs each pastel palette color with the color index written to the new model.
     */
    private val dayColumns = listOf(
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_1) to 2,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_2) to 3,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_3) to 4,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_4) to 5,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_5) to 6,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_6) to 7,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_7) to 8,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_8) to 9,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_9) to 10,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_10) to 11,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_11) to 12,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_12) to 13,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_13) to 14,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_14) to 15,
        ColorPalette.toPastelColor(ColorPalette.PALETTE_COLOR_15) to 16
    )

    /**
     * Holds the all-day flag, start and end fields and day offset worked out for one row before
     * the model is built.
     */
    private data class Time(
        val allDays: Boolean,
        val startHour: Int?,
        val startMinute: Int?,
        val endHour: Int?,
        val endMinute: Int?,
        val days: Int
    )

}
