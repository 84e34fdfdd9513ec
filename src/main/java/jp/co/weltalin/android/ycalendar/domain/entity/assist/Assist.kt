/*
 * Immutable holder for one assist's id and its display fields.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.assist

data class Assist(
    val id: String,
    val title: String,
    val imageUrl: String,
    val inductionText: String,
    val inductionUrl: String,
    val siteName: String
)
