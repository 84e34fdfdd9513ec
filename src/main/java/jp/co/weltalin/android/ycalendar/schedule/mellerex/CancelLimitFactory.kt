/*
 * Builds a CancelLimit from a raw string; no parsing happens until formatCancelLimit runs.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

class CancelLimitFactory {
    fun create(rfc822Value: String) = CancelLimit(rfc822Value)
}
