package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.reminder.model.Recurrence
import org.junit.Assert.assertEquals
import org.junit.Test

class ScheduleTest {
    private val start = MAY_1_AT_10
    private val day = 86_400L

    @Test
    fun dailyOccurrencesInTheWindowLeaveOutExceptionsAndChildren() {
        val errors = mutableListOf<Throwable>()
        val occurrences = standup(Recurrence.Daily(exceptIds = listOf(start.plusSeconds(day))))
            .expandOccurrencesSafely(start, start.plusSeconds(4 * day - 1), listOf(start.plusSeconds(3 * day))) { errors += it }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(listOf(0L, 2 * day), occurrences.map { it.time.startTime.seconds - start.seconds }.sorted())
    }
}
