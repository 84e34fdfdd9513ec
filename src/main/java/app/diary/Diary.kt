/*
 * Holds one diary entry: its wrapped integer id, text body and date.
 */
package app.diary

import app.calendar.model.Unixtime

data class Diary(
    val id: Id,
    val body: String,
    val date: Unixtime
) {
    data class Id(
        val value: Int
    )
}
