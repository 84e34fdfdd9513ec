package ical

import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.parameter.Value
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.TimeZone

class MonthRoundedRecurTest {
    private val utc = TimeZone.getTimeZone("UTC")
    private fun at(text: String) = DateTime(SimpleDateFormat("yyyyMMdd'T'HHmmss").apply { timeZone = utc }.parse(text)).apply { isUtc = true }
    private fun days(recur: String): List<String> {
        val format = SimpleDateFormat("MM-dd").apply { timeZone = utc }
        return MonthRoundedRecur(Recur(recur))
            .calculateDates(at("20240131T100000"), at("20240101T000000"), at("20240601T000000"), Value.DATE_TIME)
            .map { format.format(it) }
    }

    @Test
    fun monthlyOnThe31stFallsOnTheLastDayOfShorterMonths() {
        assertEquals(listOf("01-31", "02-29", "03-31", "04-30", "05-31"), days("FREQ=MONTHLY;BYMONTHDAY=31"))
    }

    @Test
    fun countedRuleIsExpandedAsItIs() {
        assertEquals(listOf("01-31", "03-31"), days("FREQ=MONTHLY;BYMONTHDAY=31;COUNT=2"))
    }
}
