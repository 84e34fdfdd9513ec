package schedule.service

import app.calendar.model.Unixtime
import app.theme.Fortune
import app.theme.FortuneSettings
import app.theme.Zodiac
import f5.j_2

interface DailyScheduleView {
  fun getState(): FortuneSettings
  /**
   * Schedules are loaded by a Unixtime selectedDate, not by a calendar day.
   */
  fun loadSchedules(selectedDate: Unixtime): j_2<Fortune>
  fun setSortOrder(order: Zodiac)
  fun setLoading(visible: Boolean)
}
