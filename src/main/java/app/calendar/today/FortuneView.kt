/*
 * Declares what a today-page view must do: show a fortune, show or remove ad creatives, open
 * settings or detail, update or add schedule entries for a day label, and hide progress.
 */
package app.calendar.today

import ad.creative.AdCreative
import app.theme.Fortune
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import weather4.WeatherReport

interface FortuneView {

    fun refresh()

    fun showFortune(fortune: Fortune)

    fun showEvent(creative: AdCreative)

    fun deleteEvent(creative: AdCreative)

    fun showSettings(day: CalendarPageView.DayLabel)

    /**
     * The creative is nullable here, unlike showEvent and deleteEvent.
     */
    fun showDetail(creative: AdCreative?)

    fun updateSchedule(dto: Schedule, viewType: CalendarPageView.DayLabel)

    fun addSchedule(report: WeatherReport, viewType: CalendarPageView.DayLabel)

    fun hideProgress()
}
