/*
 * Declares the logging hooks that PromotionPresenter calls at each step of the sync promotion
 * flow. Most hooks take the presenter's current PromotionState, so an event can be tied to the
 * screen state it happened in. Failure hooks take the Throwable, and onLoginTriggerSet takes the
 * LoginTrigger that caused the login.
 */
package jp.co.weltalin.android.ycalendar.sync.promotion

import jp.co.weltalin.android.ycalendar.sync.promotion.PromotionPresenter.LoginTrigger
import jp.co.weltalin.android.ycalendar.sync.promotion.PromotionPresenter.PromotionState
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

interface PromotionLogger {

    fun onLoadFailed(error: Throwable)

    fun onRecovery()

    fun onMigrate()

    fun onDismissed(promotionState: PromotionState)

    fun onNotLogin()

    fun onPromoShown(promotionState: PromotionState)

    fun onAuthChecked(promotionState: PromotionState)

    fun onAccountChanged(promotionState: PromotionState)

    fun onRelogin(promotionState: PromotionState)

    fun onSyncStarted(promotionState: PromotionState)

    /**
     * Called when the current sync GUID is missing, which makes the GUID comparison throw.
     */
    fun onGuidError(error: Throwable)

    fun onEditOpened(promotionState: PromotionState)

    fun onTransitionDone(promotionState: PromotionState)

    fun onSyncDone(promotionState: PromotionState)

    fun onLoginTriggerSet(loginTrigger: LoginTrigger)

    fun onSetupRequired(promotionState: PromotionState)

    fun onShown(promotionState: PromotionState)

    /**
     * The presenter passes getSyncHistory().hasSynced() as isFirstRun.
     */
    fun onStateLogged(isSyncing: Boolean, isLoggedIn: Boolean, isFirstRun: Boolean)

    fun onSyncFailed(error: Throwable)

    fun onSyncCheck(promotionState: PromotionState)

    fun onLoginPrompt(promotionState: PromotionState)

    fun onUnknownState()

    fun onLegacyRelogin()

    fun onExecuteCount(debugExecuteCount: CustomLoggerEventManager.DEBUG_EXECUTE_COUNT)

    fun onSetupStarted(promotionState: PromotionState)

    fun onPromoError(error: Throwable)
}
