/*
 * Adds an error callback to ScheduleDetailExtendedView for the beauty detail screen.
 */
package beauty

import app.schedule.log.ScheduleDetailExtendedView

interface ScheduleDetailLogger : ScheduleDetailExtendedView {
    fun onError(e: Throwable)
}
