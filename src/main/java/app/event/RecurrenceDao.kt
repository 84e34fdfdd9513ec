/*
 * Blocking access to recurrence rules: a full read, a single insert, and a lookup by guid, owner
 * email, event id and recurrence id that returns null when absent.
 */
package app.event

import androidx.room.Dao
import app.datamodel.RecurrenceDataModel

/**
 * Recurrence rules of events (table `recurrence`).
 */
@Dao
interface RecurrenceDao {
    fun getAll(): List<RecurrenceDataModel>
    fun getByKey(guid: String, ownerEmail: String, eventId: String, recurId: Long): RecurrenceDataModel?
    fun insert(recurrence: RecurrenceDataModel)
}
