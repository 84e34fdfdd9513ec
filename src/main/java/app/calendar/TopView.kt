package app.calendar

import app.calendar.display.DaysOfWeekSet
import app.calendar.display.DisplayMode
import app.calendar.display.HolidaysDisplayState
import app.calendar.display.SixLabelsDisplayState
import app.calendar.display.TextSize
import app.calendar.display.WeekStartDay
import jp.co.weltalin.android.ycalendar.DisposableReceiver

/**
 * View paired with SettingsContract. Subscriptions are handed over through setDisposable, as in
 * MenuView.
 */
internal interface TopView : DisposableReceiver<SettingsContract> {
    fun showSearchBar()
    fun showTitleAndSubtitle(title: String, subtitle: String)
    fun hideSearchBar()
    fun showDeleteDialog()
    fun hideDeleteDialog()
    fun showEmptyState()
    fun showErrorState()
    /**
     * Receives a holidays display state.
     */
    fun showTimer(displayState: HolidaysDisplayState)
    fun showNotice()
    fun hideNotice()
    fun showLoadingBar()
    fun hideLoadingBar()
    fun showRetry()
    /**
     * A count is shown with showCount and removed with hideCount.
     */
    fun showCount(count: Int)
    fun hideCount()
    fun showRefresh()
    fun showTop()
    fun showError(displayMode: DisplayMode)
    fun hideError()
    fun showEditMode()
    fun hideEditMode()
    fun showBackButton()
    fun hideBackButton()
    fun showHomeTab()
    fun hideHomeTab()
    fun showMapTab()
    fun hideMapTab()
    fun showSettingsTab()
    fun hideSettingsTab()
    fun showCouponTab()
    fun hideCouponTab()
    /**
     * Takes the same days-of-week set as showHolidayOfWeekPicker.
     */
    fun showBanner(daysOfWeek: DaysOfWeekSet)
    fun showAdCard(state: SixLabelsDisplayState)
    fun hideAdCard()
    fun showProgress()
    fun hideProgress()
    fun showDialog()
    fun showChip(weekStartDay: WeekStartDay)
    fun showStatus(textSize: TextSize)
    fun showHolidayOfWeekPicker(daysOfWeek: DaysOfWeekSet)
    fun hideTag()
    fun navigateToPrivacy()
    fun navigateToTerms()
}
