package jp.co.weltalin.android.ycalendar.schedule.mellerex

/**
 * The result of CancelLimit.formatCancelLimit: the cancel limit as shown, or why it could not be
 * formatted.
 */
sealed class FormattedCancelLimitResult {
    data class Success(val formattedDateStr: String) : FormattedCancelLimitResult()
    data class Failure(val e: Throwable) : FormattedCancelLimitResult()
}
