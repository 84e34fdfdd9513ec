/*
 * Adds a callback for opening the sports page to the extended detail view contract.
 */
package app.schedule.detail

import app.schedule.log.ScheduleDetailExtendedView

interface ScheduleDetailNavigator : ScheduleDetailExtendedView {
    fun openSportsPage()
}
