package holiday

import app.calendar.model.DayOfWeek
import app.weekday.WeekdayResources

/**
 * Labels of the holiday days of week on the settings screen: the short day name of each day.
 */
object SettingsHolidayLabelConverter {
    @JvmStatic
    fun convertLabelAllLabel(dayOfWeek: DayOfWeek): Int = WeekdayResources.getShortNameRes(dayOfWeek)
}
