/*
 * Pairs a schedule color id with the subject text shown for it.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

data class ColorTitle(
    val id: ScheduleColor.Id,
    val subject: String
)
