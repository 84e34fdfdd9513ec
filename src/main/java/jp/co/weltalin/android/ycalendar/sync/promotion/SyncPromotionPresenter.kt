package jp.co.weltalin.android.ycalendar.sync.promotion

/**
 * Presenter of the sync promotion screen (PromotionView), implemented by PromotionPresenter and
 * built by PresenterFactory.createPromotionPresenter. Only the members PromotionPresenter
 * overrides are declared here.
 */
interface SyncPromotionPresenter {
    fun onResume()
    fun onRetry()
    fun onPageShown()
    fun onDialogDismissed()
    fun onListRefresh()
    fun onMigrateRequested()
    fun onNetworkErrorRetry()
    fun onAccountCheck()
    fun decideState()
    fun onSyncCheck()
    fun onMigrateCheck()
    fun onLoginTrigger(from: PromotionPresenter.LoginTrigger)
    fun onSyncStart()
    fun onSyncDone()
    fun onAuthChecked()
    fun onSetupRequired()
    fun onEditOpened()
    fun onTransitionDone()
}
