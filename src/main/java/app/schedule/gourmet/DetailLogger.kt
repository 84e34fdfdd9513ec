/*
 * Extends the schedule detail view contract with a callback for reporting thrown errors.
 */
package app.schedule.gourmet

import app.schedule.log.ScheduleDetailExtendedView

interface DetailLogger : ScheduleDetailExtendedView {
    fun logError(e: Throwable)
}
