/*
 * Turns a Unixtime into the name from RokuyoRepository for its millis, giving an empty string when
 * the repository returns null.
 */
package app.calendar.sync3

import app.calendar.info.RokuyoRepository

internal class DateFormatter(sixLabelUtil: RokuyoRepository) : app.calendar.api.DateFormatter {

    private val labelUtil = sixLabelUtil

    override fun formatDate(date: app.calendar.model.Unixtime): String {
        return labelUtil.getRokuyoName(date.millis).orEmpty()
    }
}
