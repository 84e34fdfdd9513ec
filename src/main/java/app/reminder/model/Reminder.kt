/*
 * Holds a reminder whose only setting is an offset in minutes; both classes are Serializable value
 * types whose equality and hash depend only on that minute count.
 */
package app.reminder.model

import java.io.Serializable

class Reminder(val setting: Offset) : Serializable {
    class Offset(
            val minute: Int
    ) : Serializable {
        /**
         * Derived on each read, e.g. 15 minutes gives 900; Int arithmetic wraps for minute values
         * above about 35 million.
         */
        val seconds: Int
            get() = minute * 60

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Offset) return false

            if (minute != other.minute) return false

            return true
        }

        /**
         * Returning minute keeps the hash consistent with equals.
         */
        override fun hashCode(): Int {
            return minute
        }

        override fun toString(): String {
            return "Offset(minute=$minute)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reminder) return false

        if (setting != other.setting) return false

        return true
    }

    override fun hashCode(): Int {
        return setting.hashCode()
    }

    override fun toString(): String {
        return "Remind(setting=$setting)"
    }
}
