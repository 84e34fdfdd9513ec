package app.calendar.api

import app.calendar.model.Unixtime

interface DateFormatter {
    /**
     * date may be null but the result is a non-null String, so implementations need fallback text.
     */
    fun formatDate(date: Unixtime?): String
}
