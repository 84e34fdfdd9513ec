/*
 * Supplies the current wall-clock time in milliseconds and the device default time zone through
 * one shared instance. Both are read anew on every call, so changes to the system clock or zone
 * show up immediately.
 */
package device

import device2.TimeZoneProvider
import java.util.TimeZone

class Clock private constructor() : TimeZoneProvider {
    companion object {
        @Volatile
        private var instance: Clock? = null

        fun getInstance(): Clock {
            return instance ?: synchronized(this) {
                instance ?: Clock().also { instance = it }
            }
        }
    }

    override fun getTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun getTimeZone(): TimeZone {
        return TimeZone.getDefault()
    }
}
