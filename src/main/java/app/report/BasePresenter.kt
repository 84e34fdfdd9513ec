package app.report

/**
 * Presenter of the calendar guide overlay (CalendarGuideView), implemented by GuidePresenter.
 */
interface BasePresenter {
    fun hideGuide()
}
