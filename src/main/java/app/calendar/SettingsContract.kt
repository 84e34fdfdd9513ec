package app.calendar

import app.calendar.display.DaysOfWeekSet

/**
 * Presenter of the calendar settings top (TopView), implemented by SettingsPresenter.
 */
interface SettingsContract {
    fun updateSyncing()
    fun showTheme()
    fun refreshHoliday()
    fun showFontSize()
    fun showHolidayPref()
    fun showWeekStart()
    fun showSyncState()
    fun setHolidayOfWeek(holidayOfWeek: DaysOfWeekSet)
    fun setFontSize(position: Int)
    fun setHolidayVisible(checked: Boolean)
    fun setSixLabel(checked: Boolean)
    fun setStartDay(i: Int)
    fun logOpen()
    fun trackFirstOpen()
    fun openSettingTop()
    fun openNotice()
    fun openPremium()
    fun openLogin()
    fun openCalendarSync()
    fun openAccount()
    fun openWidget()
    fun openNotify()
    fun openFeedback()
    fun openTimeZone()
    fun openBackup()
    fun openHelp()
    fun onSyncClicked()
    fun openPrivacy()
    fun openGuide()
    fun openTerms()
    fun executeLogout()
    fun openAbout()
    fun openLicense()
    fun openRate()
    fun openSupport()
    fun openDisplay()
    fun openAppInfo()
    fun logout()
    fun loadSyncCount()
    fun showCount()
}

