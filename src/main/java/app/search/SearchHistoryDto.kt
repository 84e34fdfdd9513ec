/*
 * Carries one search history entry; the id may be null.
 */
package app.search

data class SearchHistoryDto(
    val id: Long?,
    val word: String,
    val createdTime: Long)
