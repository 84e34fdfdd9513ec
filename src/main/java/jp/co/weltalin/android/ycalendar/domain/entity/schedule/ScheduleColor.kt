/*
 * Pairs a numeric colour id with background, frame and text colours, all serializable so they can
 * be passed or stored.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Rgb
import java.io.Serializable

data class ScheduleColor(
    val id: Id,
    val bgRgb: Rgb,
    val frameRgb: Rgb,
    val textRgb: Rgb,
): Serializable {
    data class Id(val value: Int): Serializable {
        /**
         * Computed once when the Id is made; true only for 1 through 33, so Id(0) or Id(34) is
         * invalid.
         */
        val valid = value in allIds
    }
    companion object {
        private val allIds = (1..33).toList()
        fun createDefault(): Id = Id(2)
        fun getAllIds(): List<Int> = allIds
    }
}
