package app.schedule.log

/**
 * Base of the schedule edit views (app.schedule.detail2 ScheduleEditView). Its subtypes declare
 * every call their presenters make; none is made on the base itself.
 */
interface ScheduleEditBaseView
