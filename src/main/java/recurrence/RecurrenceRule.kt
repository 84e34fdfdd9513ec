/*
 * Converts between the app's Recurrence model, rows of the recurrence table and RRULE text, with
 * an ical4j Recur as the one form each instance holds. On the way in, fromRecurrence and
 * fromDataModel both build RRULE text part by part and then parse it into a Recur, while parse
 * takes text directly. On the way out, toRecurrence sorts the rule into a simple or rule-based
 * form, toDataModel flattens its parts into columns, and toRRuleString gives the text back.
 * Exception dates travel beside the rule and never in its text; parse starts with none. toRecur
 * returns a freshly parsed Recur on each call, so changing it leaves this rule untouched.
 */
package recurrence

import app.calendar.model.Unixtime
import app.datamodel.RecurrenceDataModel
import app.reminder.model.Recurrence
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.WeekDay
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * An iCalendar RRULE (RFC 5545) with the exception dates of its schedule.
 *
 * It turns a [Recurrence] into the rule that is stored (recurrence table), sent (RRULE string)
 * and expanded (ical4j [Recur]), and reads such a rule back into a [Recurrence].
 */
class RecurrenceRule private constructor(
    private val recur: Recur,
    val exceptIds: List<Unixtime>,
) : Serializable {

    /** The ical4j rule, for expanding the occurrences. */
    fun toRecur(): Recur = Recur(recur.toString())

    /** The rule in RRULE value form, e.g. "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,WE". */
    fun toRRuleString(): String = recur.toString()

    /**
     * Gives the same text as toRRuleString, so string templates and logs show the RRULE value.
     */
    override fun toString(): String = toRRuleString()

    /**
     * Reads the rule back into a [Recurrence]. Rules that the simple forms can express (one
     * weekday set a week, a day of month or one "n-th weekday" a month, the date a year) give
     * Daily, Weekly, Monthly or Yearly; other rules of those frequencies give RuleBased, and
     * rules of any other frequency give Unsupported.
     *
     * @param startCalendar the first occurrence; its weekday, day and month stand for the rule's
     * parts the simple forms leave out.
     */
    fun toRecurrence(startCalendar: Calendar): Recurrence {
        // An interval of 0 or below is read as 1, the RRULE default.
        val interval = Recurrence.Interval(if (recur.interval > 0) recur.interval else 1)
        // COUNT is checked before UNTIL, so a rule holding both is read as Count. A count of 0 or
        // below counts as no count.
        val limit: Recurrence.Limit? = when {
            recur.count > 0 -> Recurrence.Limit.Count(recur.count)
            recur.until != null -> Recurrence.Limit.UntilTime(Unixtime.fromMillis(recur.until.time))
            else -> Recurrence.Limit.none()
        }
        // Each BY part is read once as a plain list; numbers() casts every element through Number.
        val byDay = weekDays()
        val byMonth = numbers(recur.monthList)
        val bySetPos = numbers(recur.setPosList)
        val byMonthDay = numbers(recur.monthDayList)
        val byWeekNo = numbers(recur.weekNoList)
        val byYearDay = numbers(recur.yearDayList)
        val wkst: String? = recur.weekStartDay
        // Any BYHOUR, BYMINUTE or BYSECOND makes the rule Unsupported, whatever its frequency,
        // because no form carries time parts.
        val hasTimeParts = !recur.hourList.isEmpty() || !recur.minuteList.isEmpty() || !recur.secondList.isEmpty()
        if (hasTimeParts) return Recurrence.Unsupported(this)

        // Each frequency gives its simple form only when the rule has no BY part that form cannot
        // express.
        return when (recur.frequency) {
            Recur.DAILY ->
                if (byDay.isEmpty() && byMonth.isEmpty() && bySetPos.isEmpty() && byMonthDay.isEmpty() &&
                    byWeekNo.isEmpty() && byYearDay.isEmpty()
                ) {
                    Recurrence.Daily(interval, limit, exceptIds)
                } else {
                    // Rule-based daily keeps BYDAY, BYMONTH, BYSETPOS and BYMONTHDAY.
                    Recurrence.RuleBased.Daily(interval, limit, exceptIds, byDay, byMonth, bySetPos, byMonthDay)
                }

            Recur.WEEKLY -> {
                // fromWeekDay returns null for a weekday it cannot express, and a single null
                // sends the rule to RuleBased.Weekly.
                val days = byDay.map { Recurrence.DayOfWeek.fromWeekDay(it) }
                if (days.all { it != null } && byMonth.isEmpty() && bySetPos.isEmpty() && byMonthDay.isEmpty() &&
                    byWeekNo.isEmpty() && byYearDay.isEmpty() && wkst == null
                ) {
                    // A weekly rule without BYDAY repeats on the start date's weekday.
                    val dayOfWeeks = days.filterNotNull().ifEmpty { listOf(dayOfWeekOf(startCalendar)) }
                    Recurrence.Weekly(interval, limit, exceptIds, dayOfWeeks)
                } else {
                    // Rule-based weekly keeps BYDAY, BYMONTH, BYSETPOS and WKST.
                    Recurrence.RuleBased.Weekly(interval, limit, exceptIds, byDay, byMonth, bySetPos, wkst)
                }
            }

            Recur.MONTHLY -> {
                // For a start on the 15th, no BYMONTHDAY or BYMONTHDAY=15 counts as the start day,
                // while BYMONTHDAY=20 does not.
                val onStartDay = byMonthDay.isEmpty() ||
                        (byMonthDay.size == 1 && byMonthDay[0] == startCalendar[Calendar.DAY_OF_MONTH])
                // An n-th-weekday pattern is tried only for exactly one BYDAY with no BYMONTHDAY,
                // and fromWeekDay may still give null.
                val pattern = if (byDay.size == 1 && byMonthDay.isEmpty()) {
                    Recurrence.MonthlyPattern.fromWeekDay(byDay[0])
                } else {
                    null
                }
                // This check ignores WKST.
                val simple = byMonth.isEmpty() && bySetPos.isEmpty() && byWeekNo.isEmpty() && byYearDay.isEmpty()
                when {
                    // Gives the day-of-month form, with no pattern.
                    simple && byDay.isEmpty() && onStartDay -> Recurrence.Monthly(interval, limit, exceptIds, null)
                    // Gives the n-th-weekday form when fromWeekDay accepts the single BYDAY. Every
                    // other monthly rule falls through to RuleBased.Monthly.
                    simple && pattern != null -> Recurrence.Monthly(interval, limit, exceptIds, pattern)
                    else -> Recurrence.RuleBased.Monthly(interval, limit, exceptIds, byDay, byMonth, bySetPos, byMonthDay)
                }
            }

            Recur.YEARLY -> {
                // Calendar.MONTH counts from 0 while BYMONTH counts from 1. A March start has
                // MONTH 2, which matches BYMONTH=3.
                val onStartMonth = byMonth.isEmpty() ||
                        (byMonth.size == 1 && byMonth[0] == startCalendar[Calendar.MONTH] + 1)
                val onStartDay = byMonthDay.isEmpty() ||
                        (byMonthDay.size == 1 && byMonthDay[0] == startCalendar[Calendar.DAY_OF_MONTH])
                // Yearly is chosen only when the rule falls on the start date's month and day,
                // with no other BY part and no WKST.
                if (onStartMonth && onStartDay && byDay.isEmpty() && bySetPos.isEmpty() && byWeekNo.isEmpty() &&
                    byYearDay.isEmpty() && wkst == null
                ) {
                    Recurrence.Yearly(interval, limit, exceptIds)
                } else {
                    // Rule-based yearly keeps every BY part and WKST.
                    Recurrence.RuleBased.Yearly(
                        interval, limit, exceptIds, byDay, byMonth, bySetPos, byWeekNo, byYearDay, byMonthDay, wkst
                    )
                }
            }

            else -> Recurrence.Unsupported(this)
        }
    }

    /**
     * The row of the recurrence table for the master schedule [id].
     */
    fun toDataModel(id: Schedule.Internal.InternalId): RecurrenceDataModel = RecurrenceDataModel(
        guid = id.parentId.guid.value,
        ownerGuid = id.parentId.ownerGuid.value,
        eventId = id.parentId.eventId,
        recurId = -1L,
        frequency = recur.frequency,
        interval = if (recur.interval > 0) recur.interval else 1,
        count = recur.count.takeIf { it > 0 },
        untilTime = recur.until?.let { it.time / 1000 },
        byDay = join(weekDays().map { it.toString() }),
        byMonthDay = join(numbers(recur.monthDayList)),
        byYearDay = join(numbers(recur.yearDayList)),
        byWeekNo = join(numbers(recur.weekNoList)),
        byMonth = join(numbers(recur.monthList)),
        bySetPos = join(numbers(recur.setPosList)),
        wkst = recur.weekStartDay,
        exceptIds = RecurrenceDataModel.joinExceptIds(exceptIds),
    )

    /**
     * Each element of ical4j's day list is cast to WeekDay, and any other element type throws.
     */
    private fun weekDays(): List<WeekDay> = recur.dayList.map { it as WeekDay }

    companion object {

        /**
         * Parses an RRULE value, with or without its "RRULE:" name.
         *
         * @throws IllegalArgumentException when the text is no rule.
         */
        @JvmStatic
        fun parse(rRule: String): RecurrenceRule {
            // removePrefix is case-sensitive, so only an exact "RRULE:" is dropped.
            val value = rRule.trim().removePrefix("RRULE:")
            // ical4j's ParseException is rewrapped as IllegalArgumentException carrying the
            // original text. Any other exception from Recur propagates as is.
            val recur = try {
                Recur(value)
            } catch (e: java.text.ParseException) {
                throw IllegalArgumentException("Invalid RRULE: $rRule", e)
            }
            // Text that parses but sets no FREQ is rejected too, because every conversion here
            // needs a frequency.
            if (recur.frequency == null) throw IllegalArgumentException("Invalid RRULE: $rRule")
            // A parsed rule starts without exception dates.
            return RecurrenceRule(recur, emptyList())
        }

        /** The rule of [recurrence]. */
        @JvmStatic
        fun from(recurrence: Recurrence): RecurrenceRule = fromRecurrence(recurrence)

        /** The rule of [recurrence], to be written as an RRULE string. */
        @JvmStatic
        fun toRRule(recurrence: Recurrence): RecurrenceRule = fromRecurrence(recurrence)

        /** The rule stored in a row of the recurrence table. */
        @JvmStatic
        fun fromDataModel(dataModel: RecurrenceDataModel): RecurrenceRule {
            // Rebuilds RRULE text from the columns in a fixed order. Null or empty columns are
            // left out, so those parts fall back to RRULE defaults.
            val parts = mutableListOf("FREQ=" + dataModel.frequency)
            // An interval of 0 or below is omitted, leaving the RRULE default of 1.
            if (dataModel.interval > 0) parts += "INTERVAL=" + dataModel.interval
            dataModel.count?.let { parts += "COUNT=$it" }
            // The column stores seconds (toDataModel divides by 1000), so the value is multiplied
            // back to milliseconds before formatting.
            dataModel.untilTime?.let { parts += "UNTIL=" + formatUntil(it * 1000) }
            dataModel.byDay?.takeIf { it.isNotEmpty() }?.let { parts += "BYDAY=$it" }
            dataModel.byMonthDay?.takeIf { it.isNotEmpty() }?.let { parts += "BYMONTHDAY=$it" }
            dataModel.byYearDay?.takeIf { it.isNotEmpty() }?.let { parts += "BYYEARDAY=$it" }
            dataModel.byWeekNo?.takeIf { it.isNotEmpty() }?.let { parts += "BYWEEKNO=$it" }
            dataModel.byMonth?.takeIf { it.isNotEmpty() }?.let { parts += "BYMONTH=$it" }
            dataModel.bySetPos?.takeIf { it.isNotEmpty() }?.let { parts += "BYSETPOS=$it" }
            dataModel.wkst?.takeIf { it.isNotEmpty() }?.let { parts += "WKST=$it" }
            // Unlike parse, this does not rewrap a ParseException from Recur when a row holds an
            // invalid rule.
            return RecurrenceRule(Recur(parts.joinToString(";")), dataModel.getExceptDates())
        }

        /** The rule of [recurrence]; an Unsupported one gives back the rule it holds. */
        @JvmStatic
        fun fromRecurrence(recurrence: Recurrence): RecurrenceRule {
            // An Unsupported recurrence gives back the rule it was read from unchanged, including
            // that rule's exception dates.
            if (recurrence is Recurrence.Unsupported) return recurrence.rawData
            val parts = mutableListOf<String>()
            val byParts = mutableListOf<String>()
            // The Unsupported branch is never reached after the early return above.
            val frequency = when (recurrence) {
                is Recurrence.Daily, is Recurrence.RuleBased.Daily -> Recur.DAILY
                is Recurrence.Weekly, is Recurrence.RuleBased.Weekly -> Recur.WEEKLY
                is Recurrence.Monthly, is Recurrence.RuleBased.Monthly -> Recur.MONTHLY
                is Recurrence.Yearly, is Recurrence.RuleBased.Yearly -> Recur.YEARLY
                is Recurrence.Unsupported -> throw IllegalStateException()
            }
            // BY parts are collected separately so they come after FREQ, INTERVAL and the limit in
            // the text. Daily and Yearly add none.
            when (recurrence) {
                is Recurrence.Weekly -> byParts.addPart("BYDAY", recurrence.dayOfWeeks.map { it.raw })
                is Recurrence.Monthly -> recurrence.monthlyPattern?.let {
                    // The pattern becomes a single BYDAY value made of the week number followed by
                    // the weekday code. If weekNo.raw is 2 and dayOfWeek.raw is TU, the value is
                    // BYDAY=2TU.
                    byParts.addPart("BYDAY", listOf(it.weekNo.raw.toString() + it.dayOfWeek.raw))
                }
                is Recurrence.RuleBased.Daily -> {
                    byParts.addPart("BYDAY", recurrence.byDay.map { it.toString() })
                    byParts.addPart("BYMONTHDAY", recurrence.byMonthDay)
                    byParts.addPart("BYMONTH", recurrence.byMonth)
                    byParts.addPart("BYSETPOS", recurrence.bySetPos)
                }
                is Recurrence.RuleBased.Weekly -> {
                    byParts.addPart("BYDAY", recurrence.byDay.map { it.toString() })
                    byParts.addPart("BYMONTH", recurrence.byMonth)
                    byParts.addPart("BYSETPOS", recurrence.bySetPos)
                    // WKST holds a single value, so it is appended directly after BYSETPOS rather
                    // than through addPart.
                    recurrence.wkst?.let { byParts += "WKST=$it" }
                }
                is Recurrence.RuleBased.Monthly -> {
                    byParts.addPart("BYDAY", recurrence.byDay.map { it.toString() })
                    byParts.addPart("BYMONTHDAY", recurrence.byMonthDay)
                    byParts.addPart("BYMONTH", recurrence.byMonth)
                    byParts.addPart("BYSETPOS", recurrence.bySetPos)
                }
                is Recurrence.RuleBased.Yearly -> {
                    byParts.addPart("BYDAY", recurrence.byDay.map { it.toString() })
                    byParts.addPart("BYMONTHDAY", recurrence.byMonthDay)
                    byParts.addPart("BYYEARDAY", recurrence.byYearDay)
                    byParts.addPart("BYWEEKNO", recurrence.byWeekNo)
                    byParts.addPart("BYMONTH", recurrence.byMonth)
                    byParts.addPart("BYSETPOS", recurrence.bySetPos)
                    recurrence.wkst?.let { byParts += "WKST=$it" }
                }
                else -> Unit
            }
            // INTERVAL is always written, even when it is 1.
            parts += "FREQ=$frequency"
            parts += "INTERVAL=" + recurrence.interval.value
            // A null limit writes neither COUNT nor UNTIL, leaving the rule unbounded.
            when (val limit = recurrence.limit) {
                is Recurrence.Limit.Count -> parts += "COUNT=" + limit.value
                is Recurrence.Limit.UntilTime -> parts += "UNTIL=" + formatUntil(limit.value.millis)
                null -> Unit
            }
            parts += byParts
            // The text is parsed by ical4j only here, so an invalid part added above surfaces at
            // this call.
            return RecurrenceRule(Recur(parts.joinToString(";")), recurrence.exceptIds)
        }

        private fun MutableList<String>.addPart(name: String, values: List<Any>) {
            // An empty list leaves the part out entirely, so no "BYDAY=" ever appears without
            // values.
            if (values.isNotEmpty()) add(name + "=" + values.joinToString(","))
        }

        /**
         * Gives null rather than an empty string so the column stays empty. fromDataModel skips
         * both null and empty values.
         */
        private fun join(values: List<Any>): String? = if (values.isEmpty()) null else values.joinToString(",")

        /**
         * Every element must be a Number, or the cast throws.
         */
        private fun numbers(list: List<*>): List<Int> = list.map { (it as Number).toInt() }

        /** UNTIL in UTC date-time form, e.g. 20240131T150000Z. */
        private fun formatUntil(millis: Long): String =
            SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(millis)

        /**
         * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting SUNDAY gives
         * indexes 0 to 6. This relies on DayOfWeek being declared Sunday first.
         */
        private fun dayOfWeekOf(calendar: Calendar): Recurrence.DayOfWeek =
            Recurrence.DayOfWeek.values()[calendar[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY]
    }
}
