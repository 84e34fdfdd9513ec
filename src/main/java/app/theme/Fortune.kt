/*
 * One sign's fortune for a date, with url, score, ranking and comment.
 */
package app.theme

import app.calendar.model.Unixtime

data class Fortune(val zodiac: Zodiac,
                   val date: Unixtime,
                   val url: String,
                   val totalScore: Float,
                   val ranking: Int,
                   val comment: String)
