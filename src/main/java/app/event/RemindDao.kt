/*
 * Reminders are read all at once or as a list per guid, owner email, event id and recurrence id,
 * possibly several per key, and are inserted as a list.
 */
package app.event

import androidx.room.Dao
import app.datamodel.RemindDataModel

/**
 * Reminders of events (table `remind`).
 */
@Dao
interface RemindDao {
    fun getAll(): List<RemindDataModel>
    fun getRemindersByKey(guid: String, ownerEmail: String, eventId: String, recurId: Long): List<RemindDataModel>
    fun insert(reminds: List<RemindDataModel>)
}
