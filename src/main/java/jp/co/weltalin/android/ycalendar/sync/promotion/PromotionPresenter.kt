/*
 * Decides which sync promotion screen to show and drives the steps after it. decideState tests
 * recovery, login and migration conditions in a fixed order, stores the matching PromotionState,
 * records a screen name and updates the view. View callbacks then route into relogin, login
 * prompt, sync or migration branches. startSync, fetchPromotion and observeLoginInfo subscribe on
 * the io scheduler, observe on main and hand each subscription to view.setDisposable. The state
 * and accountId fields are shared by these paths: logger calls report whatever state the last
 * decideState chose, and NOT_LOGIN until then.
 */
package jp.co.weltalin.android.ycalendar.sync.promotion

import app.analytics.ScreenName
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.log2.ErrorReporter
import auth.login.LoginResult2
import app.promotion.PromotionView
import app.calendar.api.AlarmController
import app.calendar.api.BadgeState
import app.calendar.api.CalendarViewModel
import app.calendar.api.DeviceInfo
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.WidgetUpdater
import app.calendar.api.ZodiacProvider
import schedule.service.ScheduleRepository as ScheduleService
import scheduler.SchedulerProvider
import app.transition.TransitionInfo
import app.transition.TransitionSource

class PromotionPresenter(
    private val view: PromotionView,
    private val logger: PromotionLogger,
    private val loginInfoRepository: SyncController,
    private val syncRepository: BadgeState,
    private val deviceNetworkRepository: ZodiacProvider,
    private val transitionInfo: TransitionInfo,
    private val logRepository: WidgetUpdater,
    private val internalScheduleRepository: ScheduleRepository,
    private val migrateRepository: AlarmController,
    private val appSystemConfigRepository: CalendarViewModel,
    private val remotePushRepository: DeviceInfo,
    private val scheduleService: ScheduleService
) : SyncPromotionPresenter {

    /**
     * Set when the startSync subscription begins and cleared in doFinally. routeSync, startSync
     * and onSyncStart return early while it is true, so a second sync is not started over a
     * running one.
     */
    private var isSyncing = false
    /**
     * io runs the repository work and main receives the results in every subscription below.
     */
    private val scheduler: SchedulerProvider = PresenterFactory.createDefaultClock()

    /**
     * Empty until observeLoginInfo completes, and checkAccountChanged ignores a blank value, so no
     * account change is logged before a first account name has been captured.
     */
    private var accountId = ""
    /**
     * Overwritten by every decideState; until then, logger calls report NOT_LOGIN.
     */
    private var state: PromotionState = PromotionState.NOT_LOGIN

    /**
     * Checks in order: offline goes back, an app-only login or a legacy relogin case shows
     * relogin, and anything else opens the login prompt. A connected user with an app-only login
     * therefore gets showRelogin without needsLegacyRelogin being evaluated.
     */
    private fun routeAfterLogin() {
        if (!deviceNetworkRepository.getZodiac().isConnected) {
            view.navigateBack()
        } else if (loginInfoRepository.getSyncHistory().isAppOnlyLogin() || needsLegacyRelogin()) {
            showRelogin()
        } else {
            showLoginPrompt()
        }
    }

    /**
     * Ignores calls during a sync. If schedules are still loading or the badge reports a sync
     * running, it logs the in-sync debug count and stops the sync view. Otherwise offline goes
     * back, a user who is not fully logged in gets the login prompt, and only a connected, fully
     * logged-in user reaches startSync.
     */
    private fun routeSync() {
        if (isSyncing) return
        if (!internalScheduleRepository.getScheduleLoading() && !syncRepository.getBadgeA().isSyncRunning) {
            if (!deviceNetworkRepository.getZodiac().isConnected) {
                view.navigateBack()
            } else if (!loginInfoRepository.getSyncHistory().isFullyLoggedIn()) {
                showLoginPrompt()
            } else {
                startSync()
            }
        } else {
            logger.onExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SYNC_PROMOTION_IN_SYNC_PUT)
            view.stopSync()
        }
    }

    /**
     * The first matching case wins, so an unset alarm hides the recovery checks. Every branch
     * re-runs decideState except the offline one, which shows a snackbar and routes by transition
     * source instead.
     */
    private fun routeMigrate() {
        val recoveryStatus = appSystemConfigRepository.getDisplayOptions()
        when {
            !migrateRepository.isAlarmSet() -> {
                view.enableButton()
                decideState()
            }
            recoveryStatus.isNotAvailable() -> {
                view.hideProgress()
                decideState()
            }
            recoveryStatus.isNotSynced() -> {
                view.showFailureDialogNoStatsLog()
                decideState()
            }
            scheduleService.isOffline() -> {
                view.showSnackbar()
                routeEdit()
            }
            else -> {
                view.stopLoading()
                decideState()
            }
        }
    }

    /**
     * NeedsRelogin shows relogin and NetworkError goes back. Unknown stops loading for a logged-in
     * user and resets the view otherwise, and any other error type does nothing here.
     */
    private fun handleAuthResult(result: LoginResult2.Error) {
        when (result.errorDetails) {
            LoginResult2.LoginErrorType.NeedsRelogin -> showRelogin()
            LoginResult2.LoginErrorType.NetworkError -> view.navigateBack()
            LoginResult2.LoginErrorType.Unknown -> {
                if (loginInfoRepository.getSyncHistory().isLoggedIn()) {
                    view.stopLoading()
                } else {
                    view.resetState()
                }
            }
            else -> {}
        }
    }

    /**
     * True only for a user who has no alarm set, is not logged in and has the badge visible.
     */
    private fun needsLegacyRelogin(): Boolean {
        return !migrateRepository.isAlarmSet() &&
                !loginInfoRepository.getSyncHistory().isLoggedIn() &&
                syncRepository.isBadgeVisible()
    }

    /**
     * Throws IllegalStateException when no current GUID is available; checkGuidAndRoute catches it
     * and falls back to the setup-required path.
     */
    private fun hasGuidChanged(): Boolean {
        val currentGuid = loginInfoRepository.getCurrentGuid() ?: throw IllegalStateException("Failed to get SyncGuid.")
        return currentGuid != loginInfoRepository.getLastSyncGuid()
    }

    private fun checkAccountChanged() {
        if (accountId.isNotBlank() && accountId != loginInfoRepository.getSyncState().getValue()) {
            logger.onAccountChanged(state)
        }
    }

    private fun recordFrom(from: LoginTrigger) {
        logger.onLoginTriggerSet(from)
    }

    private fun showLoginPrompt() {
        logger.onLoginPrompt(state)
        view.openBrowser()
    }

    /**
     * Uses the same loading and running-sync guard as routeSync, but when connected it logs the
     * promo and shows the next page instead of starting a sync.
     */
    private fun showSyncPrompt() {
        if (!internalScheduleRepository.getScheduleLoading() && !syncRepository.getBadgeA().isSyncRunning) {
            if (!deviceNetworkRepository.getZodiac().isConnected) {
                view.navigateBack()
            } else {
                logger.onPromoShown(state)
                view.showNextPage()
            }
        } else {
            logger.onExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SYNC_PROMOTION_IN_SYNC_PUT)
            view.stopSync()
        }
    }

    private fun showRelogin() {
        logger.onRelogin(state)
        view.disableButton()
    }

    fun showSetupRequired() {
        logger.onSetupRequired(state)
        view.showProgress()
    }

    /**
     * A changed GUID opens the promotion with the current account and sync target. An unchanged
     * one registers the tag listener and routes by transition source.
     */
    fun checkGuidAndRoute() {
        try {
            if (hasGuidChanged()) {
                logger.onSetupStarted(state)
                view.showPromotion(
                    loginInfoRepository.getSyncState().getValue(),
                    loginInfoRepository.getSyncTarget()
                )
            } else {
                remotePushRepository.registerTagListener()
                routeEdit()
            }
        } catch (e: IllegalStateException) {
            logger.onGuidError(e)
            showSetupRequired()
        }
    }

    /**
     * RootEdit dismisses the dialog, and the listed quick tool, widget and Other sources show the
     * empty view. Any other source leaves the view unchanged.
     */
    fun routeEdit() {
        when (transitionInfo.source) {
            TransitionSource.RootEdit -> view.dismissDialog()
            TransitionSource.QuickTool,
            TransitionSource.Widget42,
            TransitionSource.Widget44,
            TransitionSource.WidgetBuzz42,
            TransitionSource.WidgetBuzz44,
            TransitionSource.Other -> view.showEmpty()

            else -> {}
        }
    }

    /**
     * Runs the recovery check on the io scheduler but blocks the calling thread until it emits.
     * Any exception is reported and counted as false, so a failing check lets decideState fall
     * through to the login checks.
     */
    fun isPromotionEnabled(): Boolean {
        return try {
            appSystemConfigRepository.getDisplayOptions()
                .checkRecovery(scheduleService)
                .subscribeOn(scheduler.io())
                .blockingGet()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            false
        }
    }

    /**
     * doOnComplete runs before the subscriber's completion handler, so accountId is read and shown
     * before resetSync is called.
     */
    fun observeLoginInfo() {
        view.setDisposable(
            loginInfoRepository.getSyncResult()
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.main())
                .doOnComplete {
                    accountId = loginInfoRepository.getSyncState().getValue()
                    view.showAccountName(
                        accountId,
                        loginInfoRepository.getSyncTarget()
                    )
                }
                .subscribe(
                    { loginInfoRepository.resetSync() },
                    { logger.onPromoError(it) }
                )
        )
    }

    fun startSync() {
        if (isSyncing) return
        view.setDisposable(
            loginInfoRepository.getSyncList()
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.main())
                .doOnSubscribe { isSyncing = true }
                .doFinally { isSyncing = false }
                .subscribe(
                    { result ->
                        when {
                            // Only idle and error results are handled; any other result type is
                            // ignored.
                            result is LoginResult2.IdleResult -> fetchPromotion()
                            result is LoginResult2.Error -> {
                                result.errorDetails.logError()
                                handleAuthResult(result)
                            }
                        }
                    },
                    { error ->
                        logger.onSyncFailed(error)
                        view.stopLoading()
                    }
                )
        )
    }

    fun logPromotionState() {
        logger.onStateLogged(
            loginInfoRepository.isSyncing(),
            loginInfoRepository.isLoggedIn(),
            loginInfoRepository.getSyncHistory().hasSynced()
        )
    }

    /**
     * Loads the sync result, then resets sync state and chooses a path. With the schedule store
     * completed and no recovery available it checks the GUID; in every other case it shows the
     * setup-required progress. A load failure is logged and stops loading.
     */
    fun fetchPromotion() {
        view.setDisposable(
            loginInfoRepository.loadSyncResult()
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.main())
                .subscribe(
                    {
                        loginInfoRepository.resetSync()
                        // isPromotionEnabled blocks here on the main scheduler, since this handler
                        // is observed on main.
                        if (internalScheduleRepository.getScheduleStore().isCompleted() && !isPromotionEnabled()) {
                            checkGuidAndRoute()
                        } else {
                            showSetupRequired()
                        }
                    },
                    {
                        logger.onLoadFailed(it)
                        view.stopLoading()
                    }
                )
        )
    }

    override fun onResume() {
        logRepository.refreshWidget()
    }

    override fun onRetry() {
        decideState()
    }

    override fun onPageShown() {
        logger.onShown(state)
        routeAfterLogin()
    }

    override fun onDialogDismissed() {
        logger.onDismissed(state)
        routeAfterLogin()
    }

    override fun onListRefresh() {
        view.refreshList()
    }

    override fun onMigrateRequested() {
        routeMigrate()
    }

    override fun onNetworkErrorRetry() {
        view.showNetworkError()
        decideState()
    }

    /**
     * Compares against the old accountId before decideState may start observeLoginInfo and replace
     * it.
     */
    override fun onAccountCheck() {
        checkAccountChanged()
        decideState()
    }

    /**
     * Cases are tested top to bottom and the first true one wins. For example, a user who is
     * app-only logged in and also matches needsLegacyRelogin gets UNEXPECTED_LOGOUT, and recovery
     * outranks every login state. Only MIGRATE and NOT_SYNCED start observeLoginInfo.
     */
    override fun decideState() {
        when {
            isPromotionEnabled() -> {
                state = PromotionState.RECOVERY
                logger.onRecovery()
                logRepository.setWidgetData(ScreenName.PROMOTION_RECOVERY_LAUNCH)
                view.updateTitle()
            }
            loginInfoRepository.getSyncHistory().isAppOnlyLogin() -> {
                state = PromotionState.UNEXPECTED_LOGOUT
                // This state logs the three repository flags rather than a dedicated event.
                logPromotionState()
                logRepository.setWidgetData(ScreenName.PROMOTION_RELOGIN_LAUNCH)
                view.hideKeyboard()
            }
            needsLegacyRelogin() -> {
                state = PromotionState.LEGACY_UNEXPECTED_LOGOUT
                logger.onLegacyRelogin()
                logRepository.setWidgetData(ScreenName.PROMOTION_RELOGIN_LAUNCH)
                view.hideKeyboard()
            }
            !loginInfoRepository.getSyncHistory().isLoggedIn() -> {
                state = PromotionState.NOT_LOGIN
                logger.onNotLogin()
                logRepository.setWidgetData(ScreenName.PROMOTION_LOGIN_LAUNCH)
                view.showSuccess()
            }
            // Reached only by a logged-in user, so migration means no alarm is set while the
            // second badge reports its sync finished.
            !(migrateRepository.isAlarmSet()) && (syncRepository.getBadgeB().isSyncFinished) -> {
                state = PromotionState.MIGRATE
                logger.onMigrate()
                logRepository.setWidgetData(ScreenName.PROMOTION_MIGRATE_LAUNCH)
                view.showError()
                observeLoginInfo()
            }
            else -> {
                state = PromotionState.NOT_SYNCED
                logger.onUnknownState()
                logRepository.setWidgetData(ScreenName.PROMOTION_SYNC_LAUNCH)
                view.startLoading()
                observeLoginInfo()
            }
        }
    }

    override fun onSyncCheck() {
        logger.onSyncCheck(state)
        routeSync()
    }

    override fun onMigrateCheck() {
        routeMigrate()
    }

    /**
     * Returns at once for a user who is not logged in. The account check runs before decideState,
     * so it still compares with the previously captured accountId, and startSync runs last, after
     * the state is chosen.
     */
    override fun onLoginTrigger(from: LoginTrigger) {
        if (!loginInfoRepository.getSyncHistory().isLoggedIn()) return
        recordFrom(from)
        checkAccountChanged()
        decideState()
        startSync()
    }

    override fun onSyncStart() {
        // Skips both the log and the prompt while a sync is running.
        if (isSyncing) return
        logger.onSyncStarted(state)
        showSyncPrompt()
    }

    override fun onSyncDone() {
        logger.onSyncDone(state)
        routeSync()
    }

    /**
     * A logged-in user goes through the sync routing; anyone else goes through the after-login
     * routing.
     */
    override fun onAuthChecked() {
        logger.onAuthChecked(state)
        if (loginInfoRepository.getSyncHistory().isLoggedIn()) {
            routeSync()
        } else {
            routeAfterLogin()
        }
    }

    override fun onSetupRequired() {
        showSetupRequired()
    }

    override fun onEditOpened() {
        logger.onEditOpened(state)
        view.showLoginHelp()
    }

    override fun onTransitionDone() {
        logger.onTransitionDone(state)
        view.showHelp()
    }

    /**
     * id holds the lowercase string form of each state.
     */
    enum class PromotionState(val id: String) {
        NOT_LOGIN("not_login"),
        NOT_SYNCED("not_synced"),
        MIGRATE("migrate"),
        UNEXPECTED_LOGOUT("unexpected_logout"),
        LEGACY_UNEXPECTED_LOGOUT("legacy_unexpected_logout"),
        RECOVERY("recovery")
    }

    /**
     * id holds the lowercase string form of each trigger.
     */
    enum class LoginTrigger(val id: String) {
        ISSUE_REFRESH_TOKEN("issue_refresh_token"),
        ONETAP("onetap")
    }
}
