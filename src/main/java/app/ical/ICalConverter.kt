/*
 * Converts between the app's Unixtime and ical4j date types by going through a java.time
 * ZonedDateTime in a named zone. toICalDateTime renders the instant as local wall-clock text and
 * attaches the zone that toICalTimeZone resolves. fromICalDate parses that local text back and
 * resolves it in the date's own zone.
 */
package app.ical

import app.calendar.model.Unixtime
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.TimeZoneRegistryFactory
import net.fortuna.ical4j.model.component.VTimeZone
import net.fortuna.ical4j.model.property.TzId

object ICalConverter {
    /**
     * The Unixtime is read as epoch milliseconds, and the zone is looked up by the TimeZone's id.
     */
    private fun toZonedDateTime(time: Unixtime, timeZone: TimeZone): ZonedDateTime {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(time.millis), ZoneId.of(timeZone.id))
    }

    fun toICalDateTime(time: Unixtime, timeZone: TimeZone, isAllDay: Boolean): DateTime {
        val zonedDateTime = toZonedDateTime(time, timeZone)

        return DateTime(
            zonedDateTime.format(
                if (isAllDay) {
                    // All-day values keep only the local calendar date, so the time of day is
                    // dropped, e.g. 20240105.
                    DateTimeFormatter.ofPattern("yyyyMMdd")
                } else {
                    // Timed values keep local seconds with no zone suffix, because the zone
                    // travels as the separate ical4j TimeZone argument.
                    DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")
                }
            ),
            toICalTimeZone(timeZone)
        )
    }

    fun toICalTimeZone(timeZone: TimeZone): net.fortuna.ical4j.model.TimeZone {
        // The registry takes UTC and GMT for Europe/London, with its summer time: a zone fixed at
        // UTC gets a definition without observances, whose offset is always 0.
        if (ZoneId.of(timeZone.id).normalized() == ZoneOffset.UTC) {
            return net.fortuna.ical4j.model.TimeZone(VTimeZone().apply { properties.add(TzId(timeZone.id)) })
        }
        return TimeZoneRegistryFactory.getInstance().createRegistry().getTimeZone(timeZone.id)
    }

    fun fromICalDate(date: Date): Unixtime {
        // The date's text must match the timed pattern, so a date-only string such as 20240105
        // makes LocalDateTime.parse throw.
        val zonedDateTime = ZonedDateTime.of(
            LocalDateTime.parse(date.toString(), DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")),
            ZoneId.of(DateTime(date).timeZone.id)
        )

        // Whole seconds lose nothing here, because the parsed text carries no fraction of a
        // second.
        return Unixtime.fromSeconds(zonedDateTime.toEpochSecond())
    }
}
