/*
 * Maps a color id and subject to and from the domain ColorTitle, wrapping or unwrapping the id in
 * ScheduleColor.Id and passing the subject through unchanged.
 */
package app.master

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

data class ColorTitleDataModel(val colorId: Int, val subject: String) {
    fun toScheduleColorTitle(): ColorTitle {
        return ColorTitle(ScheduleColor.Id(colorId), subject)
    }

    companion object ColorTitleCompanion {
        fun fromScheduleColorTitle(colorTitle: ColorTitle): ColorTitleDataModel {
            return ColorTitleDataModel(colorTitle.id.value, colorTitle.subject)
        }
    }
}
