/*
 * Represents a batch reminder hour as one of two enums, a same-day set and a previous-day set,
 * each with NONE meaning disabled. fromHourOfDay maps a stored hour back to a constant, and
 * serialize and deserialize round-trip a value through Java object serialization, with failures
 * giving null.
 */
package alarm

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

sealed interface BatchRemindTime : Serializable {

    fun isEnabled(): Boolean

    fun isTodayRemindTime(): Boolean {
        // True only for an enabled TodayRemindTime; TodayRemindTime.NONE and every
        // PreviousDayRemindTime give false.
        return isEnabled() && this is TodayRemindTime
    }

    val hourOfDay: Int

    // Returns null when the value cannot be written
    fun serialize(): ByteArray? {
        return try {
            ByteArrayOutputStream().use { objOut ->
                ObjectOutputStream(objOut).use { output ->
                    output.writeObject(this)
                    output.flush()
                }

                objOut.toByteArray()
            }
        } catch (e: Exception) {
            null
        }
    }

    enum class TodayRemindTime(override val hourOfDay: Int) : BatchRemindTime {
        /**
         * The hour -1 matches no real hour, so NONE is disabled, and fromHourOfDay(-1) returns it.
         */
        NONE(-1),

        TODAY_10(10),
        TODAY_9(9),
        TODAY_8(8),
        TODAY_7(7),
        TODAY_6(6),
        TODAY_5(5);

        override fun isEnabled(): Boolean {
            return this != NONE
        }

        companion object TodayRemindTimeFactory {
            fun fromHourOfDay(hourOfDay: Int): TodayRemindTime {
                // Scans the constants in order; an hour with no constant, such as 11, falls back
                // to NONE instead of failing.
                return values().find { it.hourOfDay == hourOfDay } ?: NONE
            }
        }
    }

    enum class PreviousDayRemindTime(override val hourOfDay: Int) : BatchRemindTime {
        NONE(-1),

        PREVIOUS_DAY_23(23),
        PREVIOUS_DAY_22(22),
        PREVIOUS_DAY_21(21),
        PREVIOUS_DAY_20(20),
        PREVIOUS_DAY_19(19);

        override fun isEnabled(): Boolean {
            return this != NONE
        }

        companion object PreviousDayRemindTimeFactory {
            fun fromHourOfDay(hourOfDay: Int): PreviousDayRemindTime {
                // Same fallback as the same-day enum: an hour such as 18 or 24 gives NONE.
                return values().find { it.hourOfDay == hourOfDay } ?: NONE
            }
        }
    }

    companion object BatchRemindTimeSerializer {
        // Returns null when the bytes cannot be read back as a remind time
        fun deserialize(byteArray: ByteArray): BatchRemindTime? {
            // Bytes holding some other serialized type fail the cast and, like unreadable bytes,
            // give null.
            return try {
                ByteArrayInputStream(byteArray).use { byteIn ->
                    ObjectInputStream(byteIn).use { objIn ->
                        objIn.readObject() as BatchRemindTime
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
