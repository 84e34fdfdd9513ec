/*
 * Declares a view contract that mixes synchronous getters and setters with one Maybe-based
 * schedule load keyed by a Unixtime date.
 */
package schedule.service

import app.calendar.model.Unixtime
import app.theme.Fortune
import app.theme.FortuneSettings
import app.theme.Zodiac
import io.reactivex.Maybe
interface DailyScheduleView {
  fun getState(): FortuneSettings
  fun loadSchedules(selectedDate: Unixtime): Maybe<Fortune>
  fun setSortOrder(order: Zodiac)
  fun setLoading(visible: Boolean)
}
