package alarm

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The reminder alarm carries its remind time as serialized bytes ("batch_remind_time"), which the
 * receiver reads back to pick today's or tomorrow's count.
 */
class BatchRemindTimeTest {

    @Test
    fun remindTimeComesBackFromItsBytesWithItsDay() {
        val evening = BatchRemindTime.deserialize(BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_21.serialize()!!)
        assertSame(BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_21, evening)
        assertFalse(evening!!.isTodayRemindTime())
        assertEquals(21, evening.hourOfDay)

        val morning = BatchRemindTime.deserialize(BatchRemindTime.TodayRemindTime.fromHourOfDay(7).serialize()!!)
        assertSame(BatchRemindTime.TodayRemindTime.TODAY_7, morning)
        assertTrue(morning!!.isTodayRemindTime())
    }

    @Test
    fun turnedOffOrForeignBytesGiveNoReminder() {
        // An unlisted hour is the switched-off choice, which is never a today reminder.
        val off = BatchRemindTime.TodayRemindTime.fromHourOfDay(11)
        assertFalse(off.isEnabled())
        assertFalse(off.isTodayRemindTime())

        val other = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject("TODAY_7") } }
        assertNull(BatchRemindTime.deserialize(other.toByteArray()))
        assertNull(BatchRemindTime.deserialize(byteArrayOf(1, 2, 3)))
    }
}
