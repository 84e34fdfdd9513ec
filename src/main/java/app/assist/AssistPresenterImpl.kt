/*
 * On start, the view loads when the repository reports offline; otherwise the view shows the
 * disabled state.
 */
package app.assist

import schedule.service.ScheduleRepository

class AssistPresenterImpl(
        private val view: AssistView,
        private val scheduleService: ScheduleRepository) : AssistPresenter {

    override fun start() {
        if (scheduleService.isOffline()) {
            view.load()
        } else {
            view.showAssistDisabled()
        }
    }

}
