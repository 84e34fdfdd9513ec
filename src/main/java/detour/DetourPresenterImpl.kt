package detour

/**
 * Turns the action code of a notification, widget or push into the screen it names.
 *
 * The code is cleared once used, so when the user comes back to the detour screen the next
 * resume takes the default branch: the detour screen closes and the calendar opens.
 */
class DetourPresenterImpl(private val view: DetourView) : DetourPresenter {

    override fun onResume() {
        when (view.getActionCode()) {
            1 -> view.startScheduleEdit()
            3 -> view.startWidgetSettings()
            7 -> view.startSettingsDetails()
            8 -> view.startThemeStore()
            10 -> view.startWeatherSettings()
            16 -> view.startFortuneSettings()
            19, 21 -> view.startEventCalendar()
            26 -> view.startViewModeSettings()
            // 14 carries the info URL; 31 opens the same screen without one.
            14, 31 -> view.startInfoSettings()
            else -> {
                view.close()
                view.startCalendar()
            }
        }
        view.clearActionCode()
    }
}
