package app.calendar.api

import app.calendar.model.Unixtime

interface DateHolder {
    /**
     * Must return a non-null date.
     */
    fun getDate(): Unixtime
    fun setDate(date: Unixtime)
}
