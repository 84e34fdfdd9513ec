package detour

/**
 * The detour screen as its presenter sees it: the action code it was started with and one
 * method per screen it can open.
 */
interface DetourView {
    fun getActionCode(): Int
    fun clearActionCode()
    fun startScheduleEdit()
    fun startThemeStore()
    fun startViewModeSettings()
    fun startCalendar()
    fun startSettingsDetails()
    fun startInfoSettings()
    fun startWidgetSettings()
    fun startWeatherSettings()
    fun startEventCalendar()
    fun startFortuneSettings()
    fun close()
}
