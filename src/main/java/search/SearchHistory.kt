/*
 * Holds one past search word with the time it was last updated.
 */
package search

import app.calendar.model.Unixtime

data class SearchHistory(
    val word: String,
    val updatedTime: Unixtime,
)
