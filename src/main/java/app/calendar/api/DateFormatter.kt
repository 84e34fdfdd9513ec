package app.calendar.api

import app.calendar.model.Unixtime

interface DateFormatter {
    /**
     * The result is a non-null String, so implementations need fallback text.
     */
    fun formatDate(date: Unixtime): String
}
