/*
 * Wraps a raw timestamp string and reformats it into Japanese-locale display text. Any failure is
 * reported as a result value instead of being thrown.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// RFC822形式の文字列
class CancelLimit(val rfc822Value: String) {

    // rfc822ValueをSMART_UX_CANCEL_LIMIT_FORMAT形式の文字列に変換する
    fun formatCancelLimit(): FormattedCancelLimitResult {
        // Parse errors are caught and wrapped in Failure, and a null parsed date also yields
        // Failure.
        return try {
            val date: Date? = SimpleDateFormat(UTC_RFC822_FORMAT, Locale.JAPAN).parse(rfc822Value)
            val resultFormat: Format = SimpleDateFormat(SMART_UX_CANCEL_LIMIT_FORMAT, Locale.JAPAN)
            if (date != null) {
                FormattedCancelLimitResult.Success(resultFormat.format(date.time))
            } else {
                FormattedCancelLimitResult.Failure(IllegalStateException())
            }
        } catch (e: Exception) {
            FormattedCancelLimitResult.Failure(e)
        }
    }

    companion object {
        /**
         * Expects date digits, a literal T, time digits and a numeric zone offset such as +0900.
         */
        private const val UTC_RFC822_FORMAT = "yyyyMMdd'T'HHmmssZ"
        /**
         * Formatting uses the device's default time zone, because no zone is set on this
         * formatter.
         */
        private const val SMART_UX_CANCEL_LIMIT_FORMAT = "yyyy年M月d日（E）HH:mm"
    }
}
