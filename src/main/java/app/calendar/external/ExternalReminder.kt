/*
 * Maps rows of the CalendarContract Reminders table to and from the app's Reminder, keeping only
 * the offset in minutes. Rows are read by fromCursor with projection and written by
 * toContentValues for a given event id.
 */
package app.calendar.external

import android.content.ContentValues
import android.database.Cursor
import android.provider.CalendarContract
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import util.readInt
import util.readLong

class ExternalReminder(
    private val eventId: Long?,
    private val minutes: Int
) {
    companion object FACTORY {
        private val PROJECTION = arrayOf(
            CalendarContract.Reminders.EVENT_ID,
            CalendarContract.Reminders.MINUTES
        )

        val projection = PROJECTION

        /**
         * eventId stays null when no ExternalId is given; toContentValues takes the id separately,
         * so a reminder can be built before its event is inserted.
         */
        fun create(id: Schedule.External.ExternalId? = null, remind: Reminder): ExternalReminder =
            ExternalReminder(
                eventId = id?.value,
                minutes = remind.setting.minute
            )

        fun fromCursor(cursor: Cursor): ExternalReminder =
            ExternalReminder(
                cursor.readLong(CalendarContract.Reminders.EVENT_ID)
                    ?: throw IllegalStateException(),
                cursor.readInt(CalendarContract.Reminders.MINUTES)
                    ?: throw IllegalStateException()
            )
    }

    /**
     * Writes the argument, not the stored eventId, and always uses the alert method.
     */
    fun toContentValues(eventId: Long): ContentValues = ContentValues().apply {
        put(CalendarContract.Reminders.EVENT_ID, eventId)
        put(CalendarContract.Reminders.MINUTES, minutes)
        put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
    }

    fun toReminder(): Reminder =
        Reminder(
            setting = Reminder.Offset(
                minute = minutes
            )
        )

    /**
     * Compares both eventId and minutes, so the same offset on two events gives two unequal
     * reminders.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalReminder) return false

        if (eventId != other.eventId) return false
        if (minutes != other.minutes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId?.hashCode() ?: 0
        result = 31 * result + minutes.hashCode()
        return result
    }

    override fun toString(): String =
        "ExternalReminderDataModel(" +
                "eventId=$eventId, " +
                "minutes=$minutes" +
                ")"
}
