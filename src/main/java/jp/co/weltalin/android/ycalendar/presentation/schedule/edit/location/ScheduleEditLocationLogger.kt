/*
 * Implements LocationLogSender by passing the current screen to a widget updater and sending
 * check-point tap events. setScreen has to come before logKeyboardDone, because the event code it
 * sends depends on the remembered screen. flush triggers a widget refresh once the screen data is
 * set.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location

import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.LocationLogSender.LocationScreen
import app.log2.EventCode.ActionCode
import app.log2.EventLogger.sendCheckPointEventOrDefault
import app.calendar.api.WidgetUpdater

class ScheduleEditLocationLogger(private val logRepository: WidgetUpdater) : LocationLogSender {

    private var currentScreen: LocationScreen? = null

    override fun setScreen(screen: LocationScreen) {
        currentScreen = screen
        logRepository.setWidgetData(screen.screen)
    }

    override fun flush() {
        logRepository.refreshWidget()
    }

    override fun logKeyboardDone() {
        // Before any setScreen call the screen is null and nothing is sent.
        when (currentScreen) {
            LocationScreen.Supported -> sendCheckPointEventOrDefault(
                ActionCode.SCHEDULE_EDIT_LOCATION_KEYBOARD_DONE_BUTTON,
                "tap"
            )
            LocationScreen.Unsupported -> sendCheckPointEventOrDefault(
                ActionCode.SCHEDULE_EDIT_LOCATION_UNSUPPORTED_KEYBOARD_DONE_BUTTON,
                "tap"
            )
            null -> Unit
        }
    }

    override fun logHelpLinkTap() {
        // Sends the unsupported help-link code whatever screen is current.
        sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_UNSUPPORTED_HELP_LINK_BUTTON,
            "tap"
        )
    }
}
