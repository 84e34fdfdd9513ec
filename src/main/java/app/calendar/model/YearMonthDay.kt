/*
 * Represents a calendar date with a zero-based month, validated on construction. It converts to a
 * Calendar or Unixtime at midnight in the default zone or a given zone. dayOfWeek and toUnixtime
 * build a fresh Calendar on each call, and fromCalendar reads the fields back the other way.
 */
package app.calendar.model

import java.io.Serializable
import java.util.Calendar
import java.util.TimeZone

class YearMonthDay(
    val year: Int,

    // 0-11 で表す（1月は0）
    val month: Int,

    val day: Int
) : Serializable {

    init {
        if (year < 1000) {
            throw IllegalArgumentException("Year must be upper 1000, was $year")
        }
        if (month < 0 || month >= 12) {
            throw IllegalArgumentException("Month must be between 0 and 11, was $month")
        }
        // The same 1..31 range applies to every month; the month's own length is not checked here.
        if (day !in 1..31) {

            throw IllegalArgumentException("Day must be between 1 and 31, was $day")
        }
    }

    // 1-12
    val monthNumber: Int = month + 1

    fun difference(other: YearMonthDay): Int {
        // Each date is encoded as year*10000 + month*100 + day, so the sign orders dates but the
        // size is not a day count: 2024-01-01 minus 2023-12-31 is 20240001 - 20231131 = 8870.
        return (year * 10000 + month * 100 + day) - (other.year * 10000 + other.month * 100 + other.day)
    }

    // ローカルタイムゾーンで生成する。日以下は0埋め。
    fun toCalendar(): Calendar {
        return Calendar.getInstance().apply {
            // clear() zeroes the hour, minute, second and millisecond fields, so the result is
            // midnight of that date.
            clear()
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
    }

    // 指定されたタイムゾーンで生成する。日以下は0埋め。
    fun toCalendar(tz: TimeZone): Calendar {
        return Calendar.getInstance().apply {
            clear()
            // The zone is set after clear() and before the date fields, so the year, month and day
            // are read as midnight in tz.
            timeZone = tz
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
    }

    // ローカルタイムゾーンのunixtimeに変換する。日以下は0埋め。
    fun toUnixtime(): Unixtime {
        return Unixtime.fromMillis(toCalendar().timeInMillis)
    }

    // 指定されたタイムゾーンのunixtimeに変換する。日以下は0埋め。
    fun toUnixtime(tz: TimeZone): Unixtime {
        return Unixtime.fromMillis(toCalendar(tz).timeInMillis)
    }

    val dayOfWeek: DayOfWeek
        get() {
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives DayOfWeek's 0
            // to 6 values; it is computed in the default zone.
            return DayOfWeek.fromValue(toCalendar().get(Calendar.DAY_OF_WEEK) - 1)
        }

    fun matches(year: Int, month: Int, day: Int): Boolean {
        return (this.year == year && this.month == month && this.day == day)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is YearMonthDay) {
            return false
        }
        if (year != other.year) {
            return false
        }
        if (month != other.month) {
            return false
        }
        if (day != other.day) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        hash = 31 * hash + year.hashCode()
        hash = 31 * hash + month.hashCode()
        hash = 31 * hash + day.hashCode()
        return hash
    }

    override fun toString(): String {
        return "YearMonthDay(year=$year, month=$month, day=$day)"
    }

    companion object {
        fun fromCalendar(calendar: Calendar): YearMonthDay {
            return YearMonthDay(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
    }
}
