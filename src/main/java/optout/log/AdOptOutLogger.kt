/*
 * Registers the browser ad opt-out screen with a WidgetUpdater on construction; sendLog then calls
 * refreshWidget.
 */
package optout.log

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater

class AdOptOutLogger(private val logRepository: WidgetUpdater) {

    init {
        logRepository.setWidgetData(ScreenName.BROWSER_AD_OPTOUT)
    }

    fun sendLog() {
        logRepository.refreshWidget()
    }
}
