/*
 * Drives a sync promotion screen whose state is chosen by a presenter and drawn by this activity.
 * onCreate binds the views, builds the presenter with this activity and a transition source read
 * from the launching intent, then calls decideState, after which the presenter calls back into the
 * overrides here. Those callbacks do one of four things: switch the shared views to one of five
 * layouts, show a dialog, toast or notification, launch another screen or login flow, or record an
 * event. Results from launched screens arrive in onActivityResult and dialog results in
 * onDialogResult, and both are passed back to the presenter.
 */
package jp.co.weltalin.android.ycalendar.sync.promotion

import auth.login.SyncTarget
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import app.tracking.SensBeaconLogger
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ScheduleEditRootActivity
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.setting.FAQSettingsActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import jp.co.weltalin.android.ycalendar.ycalendar.FirstSyncLockActivity
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.notification.NotificationPoster
import app.transition.TransitionInfo
import app.transition.TransitionSource
import app.promotion.PromotionView
import cybevio.CybevioLoginListener
import cybevio.CybevioManager

class SyncPromotionActivity : ToolbarActivity(), BaseDialogFragment.ResultListener, PromotionView, PromotionLogger {

    /**
     * createIntent builds an explicit intent with no extras, so onCreate finds no APP_ACTIVITY_ID
     * and falls back to 0 for the transition source.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, SyncPromotionActivity::class.java)
    }

    /**
     * Assigned in onCreate after bindViews; the click listeners and result handlers all call it,
     * and reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SyncPromotionPresenter

    /**
     * Views assigned by bindViews and changed by the layout methods below; being lateinit, any of
     * them read before bindViews throws instead of drawing.
     */
    private lateinit var titleImage: ImageView
    private lateinit var backImage: ImageView
    private lateinit var backupAlert: TextView
    private lateinit var migrateAlert: TextView
    private lateinit var accountName: TextView
    private lateinit var executeButton: TextView

    private lateinit var leftLink: TextView
    private lateinit var leftLinkLayout: LinearLayout
    private lateinit var rightLink: TextView
    private lateinit var rightLinkLayout: LinearLayout

    private lateinit var bottomDivider: View

    private lateinit var devMenuButton: Button

    /**
     * The presenter hands its subscription here, and it goes to the ToolbarActivity helper
     * clearDisposableOnDestroy instead of being stored in this class.
     */
    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before bindViews so findViewById finds the layout's views, and
        // bindViews before the presenter is built so any view callback it makes finds the view
        // fields set.
        setContentView(R.layout.activity_sync_promotion)
        bindViews()
        // A null intent and a missing APP_ACTIVITY_ID extra both yield 0, so a launch through
        // createIntent gets TransitionSource.fromActivityId(0).
        presenter = PresenterFactory.createPromotionPresenter(
                this.application,
                this,
                this,
                this.applicationContext,
                TransitionInfo(TransitionSource.fromActivityId(intent?.getIntExtra("APP_ACTIVITY_ID", 0) ?: 0))
        )
        presenter.decideState()
    }

    /**
     * Shows the dialog built with request code 1 under a fixed fragment tag; the message embeds
     * the text from formatYidWithUserName and is passed as HTML, and its outcome is handled in
     * onDialogResult.
     */
    override fun showPromotion(yid: String, userName: SyncTarget) {
        CustomDialogFragment.DialogBuilder()
                .setTitle(resources.getString(R.string.sync_promotion_confirm_another_account_title))
                .setMainMessageWithHtml(applicationContext.getString(R.string.sync_promotion_dialog_mes, formatYidWithUserName(yid, userName)), true)
                .setPositiveButtonText(resources.getString(R.string.label_close))
                .setNegativeButtonText(resources.getString(R.string.sync_promotion_confirm_another_account_start))
                .setCancelable(false)
                .build(1)
                .show(supportFragmentManager, "CONFIRM_ANOTHER_ACCOUNT_TAG")
    }

    /**
     * Uses the name-and-yid format only when the SyncTarget value is non-empty; for an empty value
     * takeIf yields null and the elvis returns yid unchanged. Example: value "" with yid "abc"
     * gives "abc", while value "N" gives sync_promotion_dialog_yid_with_name filled with "N" then
     * "abc".
     */
    private fun formatYidWithUserName(yid: String, userName: SyncTarget): String =
            userName.getValue().takeIf { it.isNotEmpty() }?.let {
                getString(R.string.sync_promotion_dialog_yid_with_name, it, yid)
            } ?: yid

    /**
     * The formatted string is parsed as HTML in compact mode, so markup in the resource renders as
     * styling; only the text is set here, and visibility is left to showBackupAlert,
     * showMigrateAlert and hideAlerts.
     */
    override fun showAccountName(yid: String, userName: SyncTarget) {
        accountName.setText(HtmlCompat.fromHtml(
                getString(R.string.sync_promotion_account_name, formatYidWithUserName(yid, userName)),
                HtmlCompat.FROM_HTML_MODE_COMPACT))
    }

    /**
     * Layout with title image one, the backup alert plus account name, the execute button calling
     * onSyncCheck and the right link calling onListRefresh. Like the other four layout methods it
     * sets the title, background, alerts, execute button and both bottom links, so switching
     * layouts leaves nothing from the previous one behind.
     */
    override fun startLoading() {
        setTitleImageOne()
        setBackImageOne()
        showBackupAlert()
        setupExecuteButtonOne()
        setupRightLinkRelogin()
        setupLeftLink()
    }

    /**
     * Layout with title image two, the migrate alert and account name, the execute button routed
     * to onSyncDone, and no right link.
     */
    override fun showError() {
        setTitleImageTwo()
        setBackImageOne()
        showMigrateAlert()
        setupExecuteButtonFive()
        hideBottomLinks()
        setupLeftLink()
    }

    /**
     * Like every override here that takes a PromotionState, this only records state.id under its
     * own event code through logStateEvent; the screen does not change.
     */
    override fun onLoginPrompt(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_LOGIN_START, state)
    }

    /**
     * Starts the login flow tagged with the SYNC_PROMO_LOGIN route, with this activity as host.
     */
    override fun openBrowser() {
        CybevioManager.getInstance(this).startLoginWithRoute(CybevioLoginListener.LoginRoute.SYNC_PROMO_LOGIN, this)
    }

    /**
     * Request codes 203, 206, 222 and 401 are forwarded whatever the resultCode, while 1000 acts
     * only on RESULT_OK; any other code does nothing after the superclass call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 203) {
            presenter.onLoginTrigger(PromotionPresenter.LoginTrigger.ONETAP)
        } else if (requestCode == 206) {
            presenter.onAccountCheck()
        } else if (requestCode == 222) {
            presenter.onMigrateCheck()
        } else if (requestCode == 401) {
            presenter.onLoginTrigger(PromotionPresenter.LoginTrigger.ISSUE_REFRESH_TOKEN)
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // run returns a non-null Unit whenever data exists, so the elvis branch runs only
                // when data is null. An extra of 100, or a missing extra through the default 100,
                // leads to onMigrateRequested, 101 leads to onRetry, and any other value does
                // nothing.
                data?.run {
                    when (getIntExtra("extra_key_finish_by", 100)) {
                        100 -> {
                            presenter.onMigrateRequested()
                        }
                        101 -> {
                            presenter.onRetry()
                        }
                    }
                } ?: presenter.onNetworkErrorRetry()
            }
        }
    }

    /**
     * Posts through NotificationPoster with id 303 using the application context; no view of this
     * screen changes.
     */
    override fun showSnackbar() {
        NotificationPoster.notify(applicationContext, 303)
    }

    override fun showNextPage() {
        CybevioManager.getInstance(this).startSignIn(this)
    }

    /**
     * Layout with title image four and the second background image, all alerts and the account
     * name hidden, the execute button routed to onAuthChecked, and no right link.
     */
    override fun updateTitle() {
        setTitleImageFour()
        setBackImageTwo()
        hideAlerts()
        setupExecuteButtonThree()
        hideBottomLinks()
        setupLeftLink()
    }

    /**
     * Layout with title image three, no alerts, the execute button routed to onPageShown, and the
     * right link set to help, which calls onTransitionDone.
     */
    override fun showSuccess() {
        setTitleImageThree()
        setBackImageOne()
        hideAlerts()
        setupExecuteButtonFour()
        setupLeftLink()
        setupRightLinkHelp()
    }

    /**
     * Shows a short toast through the application context; the screen stays as it is and nothing
     * is launched.
     */
    override fun navigateBack() {
        Toast.makeText(applicationContext, R.string.sync_promo_cancel_error_mes, Toast.LENGTH_SHORT).show()
    }

    override fun stopLoading() {
        Toast.makeText(applicationContext, R.string.sync_promo_check_auth_error_mes, Toast.LENGTH_SHORT).show()
    }

    override fun onGuidError(t: Throwable) {
        ErrorReporter.report(t)
    }

    override fun onSetupRequired(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_SYNC_START, state)
    }

    override fun onAccountChanged(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_ANOTHER_ACCOUNT_DONE, state)
    }

    override fun stopSync() {
        Toast.makeText(
                this,
                R.string.sync_promotion_optOut_err,
                Toast.LENGTH_LONG
        ).show()
    }

    override fun enableButton() {
        Toast.makeText(applicationContext, R.string.sync_promo_check_auth_error_quit_mes, Toast.LENGTH_LONG).show()
    }

    /**
     * Layout with title image five, no alerts, the execute button routed to onDialogDismissed and
     * the help link on the right; it differs from showSuccess only in title image and execute
     * button.
     */
    override fun hideKeyboard() {
        setTitleImageFive()
        setBackImageOne()
        hideAlerts()
        setupExecuteButtonTwo()
        setupLeftLink()
        setupRightLinkHelp()
    }

    /**
     * Passes the launching intent's extras, null if it had none, to StartActivity's
     * migration-excepted intent, then finishes so this screen leaves the back stack.
     */
    override fun showEmpty() {
        startActivity(StartActivity.newMigrationExceptedIntent(this, intent?.extras))
        finish()
    }

    /**
     * Opens the fixed support form address with ACTION_VIEW and leaves this activity open
     * underneath.
     */
    override fun refreshList() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/form/s/SccCalendar")))
    }

    /**
     * Both help launches keep this activity on the stack, so coming back from the FAQ screen
     * returns here and onResume calls the presenter again.
     */
    override fun showHelp() {
        val helpIntent = FAQSettingsActivity.newIntentForSyncPromotionHelp(this)
        startActivity(helpIntent)
    }

    override fun showLoginHelp() {
        val helpIntent = FAQSettingsActivity.newIntentForSyncPromotionLoginHelp(this)
        startActivity(helpIntent)
    }

    /**
     * Sends a checkpoint carrying the trigger's id; onActivityResult feeds ONETAP for request 203
     * and ISSUE_REFRESH_TOKEN for 401 into the presenter.
     */
    override fun onLoginTriggerSet(from: PromotionPresenter.LoginTrigger) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SYNC_PROMOTION_COMPLETE_LOGIN_FROM, from.id)
    }

    /**
     * Shows the dialog with request code 3, whose negative button is the recovery edit button;
     * onDialogResult turns RESULT_CANCELED for this code into presenter.onSetupRequired.
     */
    override fun showFailureDialogNoStatsLog() {
        CustomDialogFragment.DialogBuilder()
                .setTitle(resources.getString(R.string.recovery_error_dialog_title))
                .setMainMessage(applicationContext.getString(R.string.recovery_error_dialog_message))
                .setPositiveButtonText(resources.getString(R.string.label_close))
                .setNegativeButtonText(resources.getString(R.string.recovery_error_dialog_edit_button))
                .setCancelable(false)
                .build(3)
                .show(supportFragmentManager, "RECOVERY_ERROR_GENERAL_TAG")
    }

    override fun showNetworkError() {
        Toast.makeText(applicationContext, R.string.sync_promo_user_010_setup_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Sends both reports: the throwable to ErrorReporter and an error event with
     * REFRESH_TOKEN_GET_ERR; onGuidError and onLoadFailed send only the first.
     */
    override fun onSyncFailed(t: Throwable) {
        ErrorReporter.report(t)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.REFRESH_TOKEN_GET_ERR, throwable = t)
    }

    override fun onShown(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_CLICK_LOGIN, state)
    }

    override fun onPromoError(t: Throwable) {
        ErrorReporter.report(t)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.SYNC_PROMOTION_UPDATE_USER_INFO_ERR, throwable = t)
    }

    override fun onSyncDone(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_CLICK_MIGRATE, state)
    }

    /**
     * Copies the action and all extras of the launching intent onto the ScheduleEditRootActivity
     * intent, then finishes, so the next screen gets the same request this one was started with.
     */
    override fun dismissDialog() {
        val retIntent = ScheduleEditRootActivity.createIntent(this)
        retIntent.action = intent.action
        retIntent.putExtras(intent)
        startActivity(retIntent)
        finish()
    }

    /**
     * Shows the dialog with request code 2, keeping only the close button and with cancelling
     * turned off through the builder.
     */
    override fun hideProgress() {
        CustomDialogFragment.DialogBuilder()
                .setTitle(resources.getString(R.string.recovery_critical_error_dialog_title))
                .setMainMessage(applicationContext.getString(R.string.recovery_fatal_error_dialog_message))
                .setPositiveButtonText(resources.getString(R.string.label_close))
                .hideNegativeButton()
                .setCancelable(false)
                .build(2)
                .show(supportFragmentManager, "RECOVERY_ERROR_FATAL_TAG")
    }

    /**
     * Starts FirstSyncLockActivity on top of this one without finishing it.
     */
    override fun showProgress() {
        FirstSyncLockActivity.startFirstSyncLock(this)
    }

    /**
     * Starts the refresh flow with the flag true, hosted by this activity.
     */
    override fun disableButton() {
        CybevioManager.getInstance(this).startRefreshFlow(this, true)
    }

    /**
     * This and the next four callbacks send a fixed checkpoint code without any state id; the
     * codes mix ErrorCode and ActionCode entries.
     */
    override fun onRecovery() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SYNC_PROMOTION_LOAD_SYNC_PROMOTION_STATUS_RECOVERY)
    }

    override fun onNotLogin() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SYNC_PROMOTION_LOAD_SYNC_PROMOTION_STATUS_NOT_LOGIN)
    }

    override fun onUnknownState() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SYNC_PROMOTION_LOAD_SYNC_PROMOTION_STATUS_NOT_SYNCED)
    }

    override fun onMigrate() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SYNC_PROMOTION_LOAD_SYNC_PROMOTION_STATUS_MIGRATE_SCREEN)
    }

    override fun onLegacyRelogin() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SYNC_PROMOTION_LOAD_SYNC_PROMOTION_STATUS_LEGACY_UNEXPECTED_LOGOUT)
    }

    override fun onAuthChecked(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_CLICK_RECOVERY, state)
    }

    override fun onTransitionDone(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ActionCode.SYNC_PROMOTION_CLICK_HELP_START_HELP_SCREEN, state)
    }

    override fun onEditOpened(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ActionCode.SYNC_PROMOTION_CLICK_LOGIN_HELP_START_LOGIN_HELP_SCREEN, state)
    }

    override fun onSetupStarted(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_HANDLE_RESTORE_UNEXPECTED_LOGOUT_SHOW_ANOTHER_ACCOUNT_DIALOG, state)
    }

    /**
     * Each flag becomes "true" or "false" under its own key before formatting; for example (true,
     * false, true) gives id_token=true, ncookie=false, preference=true, sent as the extra of the
     * unexpected-logout checkpoint.
     */
    override fun onStateLogged(isValidTokenFound: Boolean, isValidYCookieFound: Boolean, hasAccountDataFound: Boolean) {
        val params = EventLogger.formatParams(mapOf(
                "id_token" to isValidTokenFound.toString(),
                "ncookie" to isValidYCookieFound.toString(),
                "preference" to hasAccountDataFound.toString()
        ))
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SYNC_PROMOTION_LOAD_SYNC_PROMOTION_STATUS_UNEXPECTED_LOGOUT, extra = params)
    }

    override fun resetState() {
        Toast.makeText(this, R.string.sync_promotion_state_reset_err, Toast.LENGTH_LONG)
                .show()
    }

    override fun onSyncCheck(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_CLICK_SYNC, state)
    }

    override fun onSyncStarted(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_CLICK_ANOTHER, state)
    }

    override fun onRelogin(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_RELOGIN_START, state)
    }

    override fun onDismissed(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_CLICK_RELOGIN, state)
    }

    override fun onPromoShown(state: PromotionPresenter.PromotionState) {
        logStateEvent(EventCode.ErrorCode.SYNC_PROMOTION_ANOTHER_START, state)
    }

    /**
     * Goes to SensBeaconLogger instead of EventLogger, unlike the other logging callbacks.
     */
    override fun onExecuteCount(eventId: CustomLoggerEventManager.DEBUG_EXECUTE_COUNT) {
        SensBeaconLogger.logExecuteCount(eventId)
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // The request codes match the build() numbers of the dialogs: 1 is the another-account
        // confirmation and 3 is the recovery error. Dialog 2, the fatal error, has no branch, so
        // closing it triggers nothing further. Only RESULT_CANCELED acts; any other result is
        // ignored.
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.onSyncStart()
                }
            }
            3 -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.onSetupRequired()
                }
            }
        }
    }

    /**
     * Back is reported as not consumed without calling the superclass, so the Activity's own
     * back-key handling in onKeyDown is skipped; every other key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // NOP
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * When the activity is already finishing, for example after showEmpty or dismissDialog called
     * finish(), the presenter is not told about the resume.
     */
    override fun onResume() {
        super.onResume()
        if (isFinishing) {
            return
        }
        presenter.onResume()
    }

    override fun onLoadFailed(t: Throwable) {
        ErrorReporter.report(t)
    }

    /**
     * Hides both alerts and the account name; used by the three layouts that show no account
     * information.
     */
    private fun hideAlerts() {
        backupAlert.setVisibility(View.GONE)
        migrateAlert.setVisibility(View.GONE)
        accountName.setVisibility(View.GONE)
    }

    /**
     * The two alerts exclude each other: each show method hides the other alert first, and both
     * reveal the account name that showAccountName fills.
     */
    private fun showBackupAlert() {
        migrateAlert.setVisibility(View.GONE)
        backupAlert.setVisibility(View.VISIBLE)
        accountName.setVisibility(View.VISIBLE)
    }

    private fun showMigrateAlert() {
        backupAlert.setVisibility(View.GONE)
        migrateAlert.setVisibility(View.VISIBLE)
        accountName.setVisibility(View.VISIBLE)
    }

    /**
     * INVISIBLE keeps the divider's space in the layout while GONE removes the right link's; the
     * left link is not touched, and every layout method makes it visible again.
     */
    private fun hideBottomLinks() {
        bottomDivider.setVisibility(View.INVISIBLE)
        rightLinkLayout.setVisibility(View.GONE)
    }

    /**
     * Runs once from onCreate after setContentView and assigns every lateinit view field, so it
     * has to come before any layout method.
     */
    private fun bindViews() {
        titleImage = findViewById(R.id.image_sync_promotion_eye_catch_title)
        backImage = findViewById(R.id.image_sync_promotion_eye_catch)
        backupAlert = findViewById(R.id.text_sync_promotion_backup_alert)
        migrateAlert = findViewById(R.id.text_sync_promotion_migrate_alert)
        accountName = findViewById(R.id.text_sync_promotion_sync_account)

        executeButton = findViewById(R.id.text_sync_promotion_execute)

        leftLink = findViewById(R.id.text_sync_promotion_link_left)
        leftLinkLayout = findViewById(R.id.layout_sync_promotion_bottom_link_left)
        rightLink = findViewById(R.id.text_sync_promotion_link_right)
        rightLinkLayout = findViewById(R.id.layout_sync_promotion_bottom_link_right)

        bottomDivider = findViewById(R.id.view_sync_promotion_divider)

        devMenuButton = findViewById(R.id.dev_menu)
    }

    /**
     * Background and title setters used by the layout methods; only updateTitle picks the second
     * background image.
     */
    private fun setBackImageOne() {
        backImage.setImageResource(R.drawable.pic_credentials_01)
    }

    private fun setBackImageTwo() {
        backImage.setImageResource(R.drawable.pic_credentials_02)
    }

    private fun setTitleImageOne() {
        titleImage.setImageResource(R.drawable.title_credentials01)
    }

    private fun setTitleImageTwo() {
        titleImage.setImageResource(R.drawable.title_credentials02)
    }

    private fun setTitleImageThree() {
        titleImage.setImageResource(R.drawable.title_credentials03)
    }

    private fun setTitleImageFour() {
        titleImage.setImageResource(R.drawable.title_credentials04)
    }

    private fun setTitleImageFive() {
        titleImage.setImageResource(R.drawable.title_credentials05)
    }

    /**
     * Making the divider and right link layout visible undoes hideBottomLinks; setOnClickListener
     * replaces any earlier listener, so the right link carries only the action of the most recent
     * layout.
     */
    private fun setupRightLinkRelogin() {
        bottomDivider.setVisibility(View.VISIBLE)
        rightLinkLayout.setVisibility(View.VISIBLE)
        rightLink.setText(getString(R.string.sync_promotion_right_button))
        rightLink.setOnClickListener({ presenter.onListRefresh() })
    }

    /**
     * Same visibility as setupRightLinkRelogin, but with the second label and a click that calls
     * onTransitionDone.
     */
    private fun setupRightLinkHelp() {
        bottomDivider.setVisibility(View.VISIBLE)
        rightLinkLayout.setVisibility(View.VISIBLE)
        rightLink.setText(getString(R.string.sync_promotion_right_button_2))
        rightLink.setOnClickListener({ presenter.onTransitionDone() })
    }

    /**
     * Every layout method calls this, so once any layout has run the left link is visible with the
     * same text and the onEditOpened action.
     */
    private fun setupLeftLink() {
        leftLinkLayout.setVisibility(View.VISIBLE)
        leftLink.setText(getString(R.string.sync_promotion_left_link))
        leftLink.setOnClickListener({ presenter.onEditOpened() })
    }

    /**
     * A click is dropped whenever isClickEvent(2000L) returns false, and only accepted clicks
     * reach presenter.onSyncCheck; the same guard with the same 2000L argument wraps all five
     * execute-button setups.
     */
    private fun setupExecuteButtonOne() {
        executeButton.setText(getString(R.string.sync_promotion_button_1))
        executeButton.setOnClickListener(
                {
                    if (!isClickEvent(2000L)) {
                        return@setOnClickListener
                    }
                    presenter.onSyncCheck()
                }
        )
    }

    private fun setupExecuteButtonTwo() {
        executeButton.setText(getString(R.string.sync_promotion_button_2))
        executeButton.setOnClickListener(
                {
                    if (!isClickEvent(2000L)) {
                        return@setOnClickListener
                    }
                    presenter.onDialogDismissed()
                }
        )
    }

    private fun setupExecuteButtonThree() {
        executeButton.setText(getString(R.string.sync_promotion_button_3))
        executeButton.setOnClickListener(
                {
                    if (!isClickEvent(2000L)) {
                        return@setOnClickListener
                    }
                    presenter.onAuthChecked()
                }
        )
    }

    private fun setupExecuteButtonFour() {
        executeButton.setText(getString(R.string.sync_promotion_button_4))
        executeButton.setOnClickListener(
                {
                    if (!isClickEvent(2000L)) {
                        return@setOnClickListener
                    }
                    presenter.onPageShown()
                }
        )
    }

    /**
     * Uses sync_promotion_button_4 as its label, the same as setupExecuteButtonFour, so the two
     * buttons look alike but call onSyncDone and onPageShown respectively.
     */
    private fun setupExecuteButtonFive() {
        executeButton.setText(getString(R.string.sync_promotion_button_4))
        executeButton.setOnClickListener(
                {
                    if (!isClickEvent(2000L)) {
                        return@setOnClickListener
                    }
                    presenter.onSyncDone()
                }
        )
    }

    /**
     * Sends a single value event whose EventKey.STAT value is state.id; every state-taking logging
     * callback above goes through here.
     */
    private fun logStateEvent(eventCode: EventCode, state: PromotionPresenter.PromotionState) {
        EventLogger.sendSingleValueEvent(eventCode, EventKey.STAT, state.id)
    }
}
