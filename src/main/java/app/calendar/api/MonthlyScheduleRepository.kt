package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

interface MonthlyScheduleRepository {
    fun clear()
    /**
     * year and month are plain Ints with no range fixed by the type, so all members must use one
     * numbering convention.
     */
    fun getMonthSchedules(year: Int, month: Int): io.reactivex.Maybe<List<Schedule>>?
    fun invalidateMonth(year: Int, month: Int)
    /**
     * getMonthSchedules gives back what is stored here, or null for a month that is not stored.
     */
    fun storeMonthSchedules(year: Int, month: Int, schedules: io.reactivex.Maybe<List<Schedule>>)
}
