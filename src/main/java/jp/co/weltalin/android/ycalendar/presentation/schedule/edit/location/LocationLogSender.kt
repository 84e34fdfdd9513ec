/*
 * Declares the logging calls the location screen makes, where each LocationScreen maps to the
 * ScreenName reported for its supported or unsupported variant.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location

import app.analytics.ScreenName

interface LocationLogSender {

    enum class LocationScreen(val screen: ScreenName) {
        Supported(ScreenName.SCHEDULE_EDIT_LOCATION),
        Unsupported(ScreenName.SCHEDULE_EDIT_LOCATION_UNSUPPORTED)
    }

    fun logHelpLinkTap()
    fun logKeyboardDone()
    fun setScreen(screen: LocationScreen)
    fun flush()
}
