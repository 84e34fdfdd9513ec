/*
 * Coordinates the weather screen: user actions send a log through WeatherLogSender, and onResume
 * chooses between showing the weather and reloading a URI saved by the view.
 */
package app.weather

class DefaultWeatherPresenter(private val view: WeatherView, private val logSender: WeatherLogSender) : WeatherPresenter {

    /**
     * Set by openUri and onApproachWeather and never cleared, so every later onResume shows the
     * weather rather than the saved URI.
     */
    private var opened = false

    override fun onQuickToolClick() {
        logSender.logQuickToolClick()
    }

    override fun openUri(uri: String) {
        logSender.logWebviewFromQuickTool()
        view.showWebview(uri)
        opened = true
    }

    override fun onApproachWeather() {
        logSender.logApproachFromQuickTool()
        opened = true
    }

    override fun onResume() {
        val savedUri = view.getSavedUri()
        if (savedUri.isNullOrEmpty() || opened) {
            view.hideWebview()
            view.showWeather()
        } else {
            view.loadSavedUri(savedUri)
        }
    }
}
