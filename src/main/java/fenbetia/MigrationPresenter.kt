/*
 * Presenter for the migration screen. Each click handler sends one MigrationLogger event and then
 * tells the view where to go. loadLoginInfo reads the sync result off the UI thread, resets sync
 * on success, and always finishes by showing the stored sync state. The account is shown as well
 * when one is set. onResume logs the screen and triggers a refresh on the migration service.
 */
package fenbetia

import jp.co.weltalin.android.ycalendar.PresenterFactory
import auth.login.SyncState
import auth.login.SyncTarget
import app.calendar.api.SyncController
import scheduler.SchedulerProvider
import schedule.service.PullRefreshContract

class MigrationPresenter(
    private val view: MigrationView,
    private val logger: MigrationLogger,
    private val loginInfoRepository: SyncController,
    private val yjAppCalendarMigrationService: PullRefreshContract,
) : MigrationContract {

    private val schedulerProvider: SchedulerProvider = PresenterFactory.createDefaultClock()

    private fun handleLoginInfo() {
        val existingAccount: SyncTarget = loginInfoRepository.getSyncTarget()
        val existingState: SyncState = loginInfoRepository.getSyncState()
        // An empty sync target value means there is no account, so only the state is shown.
        if (existingAccount.getValue().isNotEmpty()) {
            view.showExistingInfoWithLogin(existingState, existingAccount)
        } else {
            view.showExistingMigrationInfo(existingState)
        }
    }

    private fun refreshLoginInfo() {
        loginInfoRepository.resetSync()
    }

    override fun onCancelClicked() {
        logger.onHelpClicked()
        view.closeView()
    }

    override fun loadLoginInfo() {
        view.setDisposable(
            loginInfoRepository.getSyncResult()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doFinally(::handleLoginInfo)
                // errors are ignored
                .subscribe({ refreshLoginInfo() }, { _: Throwable -> })
        )
    }

    override fun onNotNowClicked() {
        logger.onMoveClicked()
        view.showLoginView()
    }

    override fun onNextClicked() {
        logger.onBackKeyPressed()
        view.startCalendar()
    }

    override fun onSkipClicked() {
        logger.onCloseButtonClicked()
        view.startCalendar()
    }

    override fun onInfoClicked() {
        logger.onInformationClicked()
        view.showRetryError()
    }

    override fun onResume() {
        logger.onShown()
        // Runs on every resume, so the "shown" event and the refresh repeat each time the screen
        // returns.
        yjAppCalendarMigrationService.onRefresh()
    }
}
