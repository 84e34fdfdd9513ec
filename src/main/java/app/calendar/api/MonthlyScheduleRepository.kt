package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

interface MonthlyScheduleRepository {
    fun clear()
    /**
     * year and month are plain Ints with no range fixed by the type, so all members must use one
     * numbering convention.
     */
    fun getMonthSchedules(year: Int, month: Int): io.reactivex.Maybe<List<Schedule>>
    fun invalidateMonth(year: Int, month: Int)
    /**
     * The stored io.reactivex.Maybe may carry a null list, while getMonthSchedules returns a non-null list
     * type.
     */
    fun storeMonthSchedules(year: Int, month: Int, schedules: io.reactivex.Maybe<List<Schedule>?>)
}
