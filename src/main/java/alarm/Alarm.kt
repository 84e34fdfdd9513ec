/*
 * Models an alarm for an internal or external calendar event, holding its fire times sorted by
 * time. AlarmFactory.create builds one from a Schedule and its reminders, and withFireTimeList
 * swaps in new fire times on a copy. serialize and deserialize round-trip an alarm through Java
 * object serialization, turning any failure into null.
 */
package alarm

import app.calendar.model.Unixtime
import app.display.toStartTime
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

interface Alarm : Serializable {

    /**
     * In alarms built by create, this is the event's cacheKey.
     */
    val id: Int
    val fireTimeList: List<FireTime>
    val eventUniqueKey: EventReference
    val message: String
    val time: Schedule.Time

    data class External(
        override val id: Int,
        override val fireTimeList: List<FireTime>,
        override val eventUniqueKey: EventReference.ExternalEventReference,
        override val message: String,
        override val time: Schedule.Time,
        val folderId: Folder.ExternalFolder.ExternalId
    ) : Alarm

    data class Internal(
        override val id: Int,
        override val fireTimeList: List<FireTime>,
        override val eventUniqueKey: EventReference.InternalEventReference,
        override val message: String,
        override val time: Schedule.Time
    ) : Alarm

    // Returns null when the alarm cannot be written
    fun serialize(): ByteArray? {
        // Any exception while writing is caught and gives null, for example a
        // NotSerializableException when a field's value is not Serializable.
        return try {
            ByteArrayOutputStream().use { objOut ->
                ObjectOutputStream(objOut).use { output ->
                    output.writeObject(this)
                    // Pushes the object stream's buffered bytes into objOut; toByteArray still
                    // works after the inner use closes both streams, because closing a
                    // ByteArrayOutputStream leaves its contents readable.
                    output.flush()
                }

                objOut.toByteArray()
            }
        } catch (e: Exception) {
            null
        }
    }

    // Copies the alarm with the given fire times, sorted by time
    fun withFireTimeList(fireTimeList: List<FireTime>): Alarm {
        // sortedBy is stable, so fire times with equal seconds keep their input order, and the
        // caller's list is left unchanged.
        val sortedFireTimeList = fireTimeList.sortedBy { it.time.seconds }

        // Alarm is not sealed, so the else branch throws IllegalStateException for any
        // implementation other than Internal and External.
        return when (this) {
            is Internal -> this.copy(fireTimeList = sortedFireTimeList)
            is External -> this.copy(fireTimeList = sortedFireTimeList)
            else -> throw IllegalStateException()
        }
    }

    /**
     * In create, offset takes the reminder's minute setting, while time is the start time minus
     * the reminder's seconds setting.
     */
    data class FireTime(
        val offset: Int,
        val time: Unixtime
    ) : Serializable

    companion object AlarmFactory {
        fun create(event: Schedule, remind: List<Reminder>): Alarm {
            // Each fire time is the event start from toStartTime() minus the reminder offset, e.g.
            // start 10000 s with offset 600 s fires at 9400 s. An empty reminder list gives an alarm
            // with no fire times.
            val newFireTimes = remind.map { reminderData ->
                Alarm.FireTime(
                    reminderData.setting.minute,
                    Unixtime.fromSeconds(event.time.toStartTime().seconds - reminderData.setting.seconds)
                )
            }.sortedBy { it.time.seconds }

            // Any Schedule that is neither Internal nor External throws IllegalStateException;
            // only the External branch keeps the event's folder id.
            return when (event) {
                is Schedule.Internal -> Internal(
                    event.cacheKey,
                    newFireTimes,
                    EventReference.InternalEventReference.fromEvent(event),
                    event.summary.value,
                    event.time
                )
                is Schedule.External -> External(
                    event.cacheKey,
                    newFireTimes,
                    EventReference.ExternalEventReference.fromEvent(event),
                    event.summary.value,
                    event.time,
                    event.folder.id
                )
                else -> throw IllegalStateException()
            }
        }

        // Returns null when the bytes cannot be read back as an alarm
        fun deserialize(byteArray: ByteArray): Alarm? {
            // Bytes that are malformed, or that hold an object that is not an Alarm and so fail
            // the cast, both give null.
            return try {
                ByteArrayInputStream(byteArray).use { byteIn ->
                    ObjectInputStream(byteIn).use { objIn ->
                        objIn.readObject() as Alarm
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
