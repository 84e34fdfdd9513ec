package app.calendar.api

import app.calendar.model.Unixtime

interface DateHolder {
    /**
     * Must return a non-null date even after setDate(null).
     */
    fun getDate(): Unixtime
    fun setDate(date: Unixtime?)
}
