/*
 * Describes the settings screen driven by SettingsContract. Many presenter-facing members have
 * default bodies that forward to a second set of abstract screen members at the bottom of the
 * interface. An implementer must supply the bottom set, and then calls such as showErrorState land
 * in showToast without extra code. Members with no default body must be implemented directly.
 */
package app.calendar

import app.calendar.display.DaysOfWeekSet
import app.calendar.display.DisplayMode
import app.calendar.display.HolidaysDisplayState
import app.calendar.display.SixLabelsDisplayState
import app.calendar.display.TextSize
import app.calendar.display.WeekStartDay
import jp.co.weltalin.android.ycalendar.DisposableReceiver

internal interface TopView : DisposableReceiver<SettingsContract> {
    /**
     * Each default body here is a single forward, so overriding the upper member replaces the
     * forward and its bottom target is no longer reached from it.
     */
    fun showSearchBar() = showStartDayDialog()
    fun showTitleAndSubtitle(title: String, subtitle: String)
    fun hideSearchBar() = showInvalidData()
    fun showDeleteDialog() = showSyncImmediatelyLock()
    fun hideDeleteDialog() = showLogoutConfirmDialog()
    fun showEmptyState() = hideBottomSheet()
    /**
     * The presenter's error-state call ends up as showToast.
     */
    fun showErrorState() = showToast()
    /**
     * Members like this one have no default and take a display setting that the implementation
     * must render itself.
     */
    fun showTimer(displayState: HolidaysDisplayState)
    fun showNotice() = showBottomSheet()
    fun hideNotice() = hideToast()
    fun showLoadingBar() = clearList()
    fun hideLoadingBar() = showTips()
    fun showRetry() = hideRefresh()
    fun showCount(count: Int)
    fun hideCount()
    fun showRefresh()
    fun showTop() = showViewModeSettings()
    fun showError(displayMode: DisplayMode)
    fun hideError() = showDisplayCalendarSettings()
    fun showEditMode()
    fun hideEditMode()
    fun showBackButton()
    fun hideBackButton()
    fun showHomeTab()
    fun hideHomeTab()
    fun showMapTab()
    fun hideMapTab()
    /**
     * Showing the settings tab hides the tips, while hideSettingsTab has no default and must be
     * implemented.
     */
    fun showSettingsTab() = hideTips()
    fun hideSettingsTab()
    fun showCouponTab()
    fun hideCouponTab()
    fun showBanner(daysOfWeek: DaysOfWeekSet)
    fun showAdCard(state: SixLabelsDisplayState)
    fun hideAdCard()
    fun showProgress()
    fun hideProgress()
    fun showDialog() = showDefaultCalendarSettings()
    fun showChip(weekStartDay: WeekStartDay)
    fun showStatus(textSize: TextSize)
    fun showTag(daysOfWeek: DaysOfWeekSet)
    /**
     * This forwards to showTag, which is itself abstract, so the picker and the tag call reach one
     * implementation with the same days set.
     */
    fun showHolidayOfWeekPicker(daysOfWeek: DaysOfWeekSet) = showTag(daysOfWeek)
    fun hideTag()
    /**
     * Both navigation calls open settings screens: privacy goes to calendar colors, and terms goes
     * to weather settings.
     */
    fun navigateToPrivacy() = showCalendarColorSettings()
    fun navigateToTerms() = showWeatherSettings()

    // The screen's own names that the presenter-facing members above are joined to.
    fun showSyncImmediatelyLock()
    fun showLogoutConfirmDialog()
    fun showInvalidData()
    fun showToast()
    fun hideBottomSheet()
    fun showTips()
    fun hideToast()
    fun hideTips()
    fun showBottomSheet()
    fun showStartDayDialog()
    fun showViewModeSettings()
    fun showDisplayCalendarSettings()
    fun showDefaultCalendarSettings()
    fun showCalendarColorSettings()
    fun showWeatherSettings()
    /**
     * Targeted by showRetry, so a retry request is shown by hiding the refresh.
     */
    fun hideRefresh()
    fun clearList()
}
