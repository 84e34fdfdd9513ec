package line

/**
 * Logger handed to LinePresenter by PresenterFactory.createHistoryPresenter.
 */
interface LineLogger {
    /**
     * Sends the page view of the LINE shared calendar screen.
     */
    fun logPageView()
}
