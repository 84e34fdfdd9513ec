/*
 * Represents an instant as whole seconds since the epoch, and derives millis from those seconds.
 * Equality, hashing and compareSeconds all use seconds. Conversions to Calendar, YearMonthDay and
 * a UTC string go through millis.
 */
package app.calendar.model

import app.util.DateUtil
import java.io.Serializable
import java.util.Calendar
import java.util.TimeZone

/**
 * 秒単位のUnixtime時刻を表すクラス
 */
class Unixtime private constructor(
    // 秒単位の1970年1月1日0時0分0秒UTCからの経過値
    val seconds: Long
) : Serializable {

    // ミリ秒単位の1970年1月1日0時0分0秒UTCからの経過値
    val millis: Long = seconds * 1000

    fun plusSeconds(seconds: Long): Unixtime {
        return fromSeconds(this.seconds + seconds)
    }

    fun minusSeconds(seconds: Long): Unixtime {
        return fromSeconds(this.seconds - seconds)
    }

    /**
     * A null zone falls back to Calendar.getInstance(), which uses the default zone.
     */
    fun toCalendar(timeZone: TimeZone? = null): Calendar {
        return createCalendar(timeZone).apply { timeInMillis = millis }
    }

    /**
     * The date is read in the default time zone, so the same instant can give different days under
     * different device zones.
     */
    fun toYearMonthDay(): YearMonthDay {
        return YearMonthDay.fromCalendar(toCalendar())
    }

    fun compareSeconds(unixtime: Unixtime): Int {
        return seconds.compareTo(unixtime.seconds)
    }

    /**
     * UTC形式の日付時刻文字列に変換する。
     */
    fun toUtcString(): String {
        return DateUtil.createUtcDateTimeFormat().format(millis)
    }

    override fun toString(): String {
        return "Unixtime(seconds=$seconds)"
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Unixtime) {
            return false
        }
        return this.seconds == other.seconds
    }

    override fun hashCode(): Int {
        return seconds.hashCode()
    }

    private fun createCalendar(tz: TimeZone?): Calendar {
        return tz?.let { Calendar.getInstance(it) } ?: Calendar.getInstance()
    }

    companion object {
        fun fromSeconds(seconds: Long): Unixtime {
            return Unixtime(seconds)
        }

        @JvmStatic
        fun fromMillis(millis: Long): Unixtime {
            // Integer division truncates toward zero, so 1999 ms gives 1 s and -1500 ms gives -1
            // s; the sub-second part is dropped.
            return Unixtime(millis / 1000)
        }
    }
}
