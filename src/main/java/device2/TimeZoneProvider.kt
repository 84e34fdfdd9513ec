/*
 * Supplies the current time in milliseconds and the time zone in use.
 */
package device2

import java.util.TimeZone

interface TimeZoneProvider {
    fun getTimeMillis(): Long
    fun getTimeZone(): TimeZone
}
