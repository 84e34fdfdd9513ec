package jp.co.weltalin.android.ycalendar.domain.model.time

import java.util.Calendar

/** A calendar day; [month] is 1-based. */
data class DateValue(val year: Int, val month: Int, val day: Int) {

    /** The day as one number, e.g. 20201224. */
    fun toInt(): Int = year * 10000 + month * 100 + day

    companion object {
        @JvmStatic
        fun fromInt(value: Int): DateValue = DateValue(value / 10000, value / 100 % 100, value % 100)

        @JvmStatic
        fun of(calendar: Calendar): DateValue =
            DateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }
}

/** Today in the device zone. */
fun interface DateClock {
    fun today(): DateValue
}
