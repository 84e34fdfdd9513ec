package app.schedule.detail2

import app.schedule.log.EventDetailView

/**
 * The basic schedule detail (a schedule with no special layout) as BasicDetailPresenter fills it:
 * the common detail view plus the title, place, repeat and memo rows.
 */
interface BasicDetailView : EventDetailView {
    fun showTitle(title: String)

    fun showLocale(locale: String)

    fun hideLocale()

    fun showRecurrence(recurrence: String)

    fun hideRecurrence()

    fun showMemo()

    fun hideMemo()
}
