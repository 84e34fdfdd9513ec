/*
 * Models the outcome of an operation on one event calendar as four cases, each carrying the
 * Calendar2 master it concerns; every case but Success adds a nullable error message.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar

import java.io.Serializable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.Calendar2

/**
 * Serializable requires Calendar2 to be serializable too for Java serialization to succeed.
 */
sealed class EventCalendarResult(
        open val master: Calendar2
) : Serializable {
    data class Success(
            override val master: Calendar2
    ) : EventCalendarResult(master)

    data class Failure(
            override val master: Calendar2,
            val errorMessage: String?
    ) : EventCalendarResult(master)

    data class Conflict(
            override val master: Calendar2,
            val errorMessage: String?
    ) : EventCalendarResult(master)

    data class ExceedsLimit(
            override val master: Calendar2,
            val errorMessage: String?
    ) : EventCalendarResult(master)
}
