package line

/**
 * Presenter of the LINE shared calendar settings screen: the login button opens the LIFF page and
 * the about text opens the information page.
 */
class LinePresenter(
    private val view: LineView,
    private val logger: LineLogger
) {
    fun onButtonClicked() {
        view.openLiffPage()
    }

    fun onAboutTextClicked() {
        view.openInfoPage()
    }

    fun onResume() {
        logger.logPageView()
    }
}
