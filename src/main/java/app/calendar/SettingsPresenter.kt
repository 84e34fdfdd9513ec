/*
 * Backs a settings screen: each override answers a user action or screen request by reading or
 * writing settings through the injected repositories, then tells the view what to show and the
 * logger what to record. Sync status is kept in the private syncing flag alongside the schedule
 * repository's loading state, and startSync checks both before it picks a view state. The reactive
 * chains (login refresh, logout sync, event counts) run on an io or background scheduler from
 * disposables and deliver results on mainThread. Each subscription is handed to
 * view.setDisposable. Count results go to updateBadge, which picks a view state by whether the
 * count is positive.
 */
package app.calendar

import app.analytics.ScreenName
import app.calendar.api.FolderRepository
import app.calendar.api.Lifecycle
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.WidgetUpdater
import app.calendar.api.ZodiacProvider
import app.calendar.display.DaysOfWeekSet
import app.calendar.display.HolidaysDisplayState
import app.calendar.display.SixLabelsDisplayState
import app.calendar.display.TextSize
import app.calendar.display.WeekStartDay
import app.calendar.info.HolidayRepository
import app.calendar.info.RokuyoRepository
import app.calendar.model.Unixtime
import app.display.CalendarBounds
import app.log2.ErrorReporter
import app.log2.EventCode.ActionCode
import app.log2.EventKey
import app.log2.EventLogger
import schedule.service.ScheduleRepository as ScheduleService
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.PresenterFactory

internal class SettingsPresenter constructor(
    private val view: TopView,
    private val logger: SettingsView,
    private val calendarSettingsRepository: FolderRepository,
    private val widgetRepository: Lifecycle,
    private val loginInfoRepository: SyncController,
    private val deviceNetworkRepository: ZodiacProvider,
    private val internalScheduleRepository: ScheduleRepository,
    private val logRepository: WidgetUpdater,
    private val holidayUtil: HolidayRepository,
    private val sixLabelUtil: RokuyoRepository,
    private val scheduleService: ScheduleService

) : SettingsContract {

    /**
     * Supplies the io, background and mainThread schedulers used by every reactive chain below;
     * subscriptions are handed to the view, not kept here.
     */
    private val disposables = PresenterFactory.createDefaultClock()
    /**
     * Set true by startSync when it shows the sync dialog, or by updateSyncing while the
     * repository reports loading; cleared only by updateSyncing, so startSync treats a sync as
     * running until updateSyncing is called again.
     */
    private var syncing = false

    /**
     * Copies the repository's loading state into the flag; call it after loading changes so that
     * startSync sees a current value.
     */
    override fun updateSyncing() {
        if (internalScheduleRepository.getScheduleLoading()) {
            setSyncing()
        } else {
            clearSyncing()
        }
    }

    /**
     * Only a positive count takes the first path and logs it; zero and negative counts take the
     * other. For example, 3 leads to hideSearchBar and logBadgeShown, while 0 leads to
     * showHomeTab.
     */
    fun updateBadge(rokuyo: Int) {
        if (rokuyo > 0) {
            view.hideSearchBar()
            logger.logBadgeShown()
        } else {
            view.showHomeTab()
        }
    }

    private fun setSyncing() {
        syncing = true
    }

    private fun clearSyncing() {
        syncing = false
    }

    /**
     * The order of checks sets priority: a running sync wins even when offline. With a connection
     * and an offline service, the flag is set before the dialog, so a second click lands in the
     * first branch. Next comes connected but not offline, and lack of connection comes last.
     * getZodiac is read up to twice, so connectivity can change between the checks.
     */
    private fun startSync() {
        if (internalScheduleRepository.getScheduleLoading() || syncing) {
            view.showMapTab()
        } else if (deviceNetworkRepository.getZodiac().isConnected && scheduleService.isOffline()) {
            setSyncing()
            view.showDeleteDialog()
        } else if (deviceNetworkRepository.getZodiac().isConnected) {
            view.showBackButton()
        } else {
            view.showErrorState()
        }
    }

    override fun showTheme() {
        val theme = calendarSettingsRepository.getFolderSortOrder()
        view.showAdCard(theme)
    }


    override fun refreshHoliday() {
        view.showBanner(calendarSettingsRepository.getFolderSelection())
    }

    override fun showFontSize() {
        val size = calendarSettingsRepository.getFolderFilter()
        view.showStatus(size)
    }

    override fun showHolidayPref() {
        val checked = calendarSettingsRepository.getFolderState()
        view.showTimer(checked)
    }

    override fun showWeekStart() {
        view.showError(calendarSettingsRepository.getFolderOptions())
    }

    override fun showSyncState() {
        view.showChip(calendarSettingsRepository.getFolderSettings())
    }

    /**
     * The view shows the chosen set before it is saved through setFolderFilter.
     */
    override fun setHolidayOfWeek(holidayOfWeek: DaysOfWeekSet) {
        view.showBanner(holidayOfWeek)
        calendarSettingsRepository.setFolderFilter(holidayOfWeek)
    }

    /**
     * Maps a list position to a TextSize: 0 is Regular and 1 is Big; any other value, negatives
     * included, falls back to Regular. Only the view is updated here.
     */
    override fun setFontSize(position: Int) {
        val size = when (position) {
            0 -> TextSize.Regular
            1 -> TextSize.Big
            else -> TextSize.Regular
        }
        view.showStatus(size)
    }

    override fun setHolidayVisible(checked: Boolean) {
        holidayUtil.updateSettings(HolidaysDisplayState(checked))
        logger.logHolidayVisibleChanged()
    }

    override fun setSixLabel(checked: Boolean) {
        sixLabelUtil.updateSettings(SixLabelsDisplayState(checked))
        logger.logSixLabelChanged()
    }

    /**
     * widgetRepository.stop() runs before the legacy int is converted and saved; how unknown
     * values convert is up to WeekStartDay.fromLegacyValue.
     */
    override fun setStartDay(legacyValue: Int) {
        widgetRepository.stop()
        val weekStart = WeekStartDay.fromLegacyValue(legacyValue)
        calendarSettingsRepository.setFolderMode(weekStart)
        view.showChip(weekStart)
    }

    override fun logOpen() {
        logRepository.refreshWidget()
    }

    override fun trackFirstOpen() {
        logger.hideHelpPage()
    }

    override fun openSettingTop() {
        logRepository.setWidgetData(ScreenName.SETTING_TOP)
        logger.showContent()
    }

    override fun openNotice() {
        view.showRetry()
    }

    override fun openPremium() {
        view.hideTag()
        logger.logPremiumClicked()
    }

    /**
     * Only for logged-in users: the sync result is fetched off the main thread. On success,
     * refreshLoginInfo resets and re-reads state and target. On error, title and subtitle are
     * still shown from the current values, but without resetSync. When logged out, it goes
     * straight to hideHomeTab.
     */
    override fun openLogin() {
        if (loginInfoRepository.getSyncHistory().isLogin) {
            loginInfoRepository.getSyncResult()
                .subscribeOn(disposables.io())
                .observeOn(disposables.mainThread())
                .subscribe({
                    refreshLoginInfo()
                }, { _ ->
                    view.showTitleAndSubtitle(
                        loginInfoRepository.getSyncState().getValue(),
                        loginInfoRepository.getSyncTarget().getValue()
                    )
                })
                .also { view.setDisposable(it) }
        } else {
            view.hideHomeTab()
        }
    }

    /**
     * The click is logged whatever the connectivity; the login state is logged only when
     * connected.
     */
    override fun openCalendarSync() {
        logger.logCalendarSyncClicked()
        if (deviceNetworkRepository.getZodiac().isConnected) {
            val loggedIn =
                loginInfoRepository.getSyncHistory().isLogin
            logger.logLoginState(loggedIn)
            if (loggedIn) {
                view.showProgress()
            } else {
                view.showBackButton()
            }
        } else {
            view.showErrorState()
        }
    }

    override fun openAccount() {
        if (!loginInfoRepository.getSyncHistory().isLogin) {
            logger.logAccountLoggedOut()
            view.showBackButton()
        } else {
            logger.logAccountLoggedIn()
            view.hideSettingsTab()
        }
    }

    /**
     * resetSync comes first, so the title and subtitle show the values read after the reset.
     */
    private fun refreshLoginInfo() {
        loginInfoRepository.resetSync()
        val syncState = loginInfoRepository.getSyncState()
        val syncTarget = loginInfoRepository.getSyncTarget()
        view.showTitleAndSubtitle(syncState.getValue(), syncTarget.getValue())
    }

    override fun openWidget() {
        logger.logWidgetClicked()
    }

    override fun openNotify() {
        view.hideBackButton()
        logger.logNotifyClicked()
    }

    override fun openFeedback() {
        view.showDialog()
        logger.logFeedbackClicked()
    }

    override fun openTimeZone() {
        view.showSearchBar()
        logger.logTimeZoneClicked()
    }

    override fun openBackup() {
        view.showHolidayOfWeekPicker(calendarSettingsRepository.getFolderSelection())
        logger.logBackupClicked()
    }

    override fun openHelp() {
        view.showNotice()
    }

    override fun onSyncClicked() {
        logger.logSyncClicked()
        startSync()
    }

    override fun openPrivacy() {
        view.navigateToPrivacy()
        logger.showPromo()
    }

    override fun openGuide() {
        view.showLoadingBar()
        logger.logGuideClicked()
    }

    override fun openTerms() {
        view.navigateToTerms()
        logger.hideSnackbar()
    }

    /**
     * Runs the sync only when connected. doFinally fires after either the success or the error
     * handler, so showEmptyState follows both outcomes. On error, the exception is reported and
     * then hideLoadingBar runs.
     */
    override fun executeLogout() {
        if (deviceNetworkRepository.getZodiac().isConnected) {
            view.hideMapTab()
            scheduleService.syncAll()
                .subscribeOn(disposables.background())
                .observeOn(disposables.mainThread())
                .doFinally {
                    finishLogoutSuccess()
                }
                .subscribe({
                    showLogoutRetry()
                }, { e ->
                    ErrorReporter.report(e)
                    view.hideLoadingBar()
                })
                .also { view.setDisposable(it) }
        } else {
            view.hideCouponTab()
        }
    }

    private fun finishLogoutSuccess() {
        view.showEmptyState()
    }

    private fun showLogoutRetry() {
        view.showEditMode()
    }

    override fun openAbout() {
        view.hideEditMode()
        logger.showCallout()
    }

    override fun openLicense() {
        view.hideProgress()
        logger.showLogin()
    }

    override fun openRate() {
        view.showTop()
        logger.logRateClicked()
    }

    override fun openSupport() {
        view.hideError()
        logger.logSupportClicked()
    }

    override fun openDisplay() {
        view.showCouponTab()
        logger.logDisplayClicked()
    }

    override fun openAppInfo() {
        view.showRefresh()
        logger.logAppInfoClicked()
    }

    /**
     * Skipped while the repository is loading, which leads to hideNotice instead. Otherwise both
     * counts are zipped; if either Single fails, the error handler only reports it and no dialog
     * path runs.
     */
    override fun logout() {
        if (internalScheduleRepository.getScheduleLoading()) {
            view.hideNotice()
        } else {
            // Pair of (not synced count, invalid data count)
            Single.zip(
                scheduleService.eventCount,
                scheduleService.getEventCountUntil(Unixtime.fromMillis(CalendarBounds.getMaxMillis()))
            ) { notSyncedCount: Int, invalidDataCount: Int ->
                Pair(notSyncedCount, invalidDataCount)
            }.subscribeOn(disposables.io())
                .observeOn(disposables.mainThread())
                .subscribe({ pair: Pair<Int, Int> ->
                    view.showCount(pair.first)
                    // The invalid-data count, not the unsynced count, drives the badge.
                    updateBadge(pair.second)
                    // Priority is invalid data, then unsynced, then a plain confirmation, each
                    // with its own action code. For example, (2, 1) leads to hideAdCard with the
                    // invalid-event code, (2, 0) to hideCount with the unsync code, and (0, 0) to
                    // hideDeleteDialog.
                    if (pair.second > 0) {
                        view.hideAdCard()
                        EventLogger.sendSingleValueEvent(
                            ActionCode.CONFIRM_LOGOUT_INVALID_EVENT_ALERT,
                            EventKey.STAT,
                            "show"
                        )
                    } else {
                        if (pair.first > 0) {
                            view.hideCount()
                            EventLogger.sendSingleValueEvent(
                                ActionCode.CONFIRM_LOGOUT_UNSYNC_EVENT_ALERT,
                                EventKey.STAT,
                                "show"
                            )
                        } else {
                            view.hideDeleteDialog()
                            EventLogger.sendSingleValueEvent(
                                ActionCode.CONFIRM_LOGOUT_ALERT,
                                EventKey.STAT,
                                "show"
                            )
                        }
                    }
                }, { e ->
                    ErrorReporter.report(e)
                }).also { view.setDisposable(it) }
        }

        // Runs synchronously in both branches, before the zipped counts arrive.
        logger.showHelpPage()
    }

    /**
     * Returns early unless the service reports offline, so the unsynced count is fetched only in
     * that mode. On error it reports and calls showSettingsTab.
     */
    override fun loadSyncCount() {
        if (!scheduleService.isOffline()) {
            return
        }
        scheduleService.eventCount
            .subscribeOn(disposables.io())
            .observeOn(disposables.mainThread())
            .subscribe(
                { view.showCount(it) },
                { e ->
                    ErrorReporter.report(e)
                    view.showSettingsTab()
                }
            ).also { view.setDisposable(it) }
    }

    /**
     * Same offline guard. It counts events up to CalendarBounds.getMaxMillis as a Unixtime and
     * feeds updateBadge; on error, showHomeTab matches updateBadge's non-positive path.
     */
    override fun showCount() {
        if (!scheduleService.isOffline()) {
            return
        }
        scheduleService.getEventCountUntil(Unixtime.fromMillis(CalendarBounds.getMaxMillis()))
            .subscribeOn(disposables.io())
            .observeOn(disposables.mainThread())
            .subscribe(
                { updateBadge(it) },
                { e ->
                    ErrorReporter.report(e)
                    view.showHomeTab()
                }
            ).also { view.setDisposable(it) }
    }
}
