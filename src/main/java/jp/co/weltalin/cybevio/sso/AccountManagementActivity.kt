/*
 * Shows whether FIDO sign-in is set up for the current account, and lets the user register it,
 * open device management or read help. On first creation it launches FidoSignActivity. The sign
 * result, and later the register result, choose showRegistered, showUnregistered or
 * showAuthFailed, which update the status text, the setting button and settingStatus, and send a
 * view event. settingStatus is saved with the instance state and replayed in onPostCreate instead
 * of signing again. Error dialogs carry numeric request codes, and the dialog callbacks route them
 * back to signing, the device tab or finishing.
 */
package jp.co.weltalin.cybevio.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import browser.BrowserSupport
import fido.ErrorDialogs
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.core.ult.CybeVioUlt
import jp.co.weltalin.cybevio.sdk.R
import jp.co.weltalin.cybevio.sso.fido.FidoRegisterActivity
import jp.co.weltalin.cybevio.sso.fido.FidoRegisterException
import jp.co.weltalin.cybevio.sso.fido.FidoSignActivity
import jp.co.weltalin.cybevio.sso.fido.FidoSignException
import app.link.LinkData
import util.FidoAvailability

class AccountManagementActivity : AppCompatActivity(R.layout.appsso_account_management),
    ErrorDialogFragment.ErrorDialogListener {

    companion object {
        private val TAG = AccountManagementActivity::class.java.simpleName

        /**
         * Each link holds one entry, and sendLinkClick sends the link name together with that
         * first entry's key and value.
         */
        private val registerLink = LinkData("contents").apply {
            add("register", "0")
        }

        private val deviceListLink = LinkData("contents").apply {
            add("device_list", "0")
        }

        private val helpLink = LinkData("contents").apply {
            add("help", "0")
        }
    }

    /**
     * Records which of the three status views is showing. It is null until the first result
     * arrives or is restored from the saved bundle.
     */
    enum class SettingStatus {
        REGISTERED, UNREGISTERED, FAILURE
    }

    private val loginManager = YJLoginManager.getInstance()
    private var settingStatus: SettingStatus? = null
    /**
     * The last login id, read in onPostCreate. finishWithChangedStatus compares it with the
     * current id to report whether the login changed while this screen was open.
     */
    private var loginState: String? = null

    /**
     * The launchers are fields so that they are registered before the activity starts, as the
     * Activity Result API requires.
     */
    private val registerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleRegisterResult(result.data) }

    private val signLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleSignResult(result.data) }

    /**
     * Registration is retried only after a re-login started by startIssueRefreshToken returns
     * RESULT_OK; any other result is dropped.
     */
    private val fidoRetryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            startFidoRegister()
        }
    }

    /**
     * This launcher serves both the device-list web screen and the custom tab. A cancelled result
     * opens dialog 203, and a positive answer to it checks the status again through startFidoSign.
     */
    private val webLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_CANCELED) {
            showSettingUpdateDialog()
        }
    }

    // 連打防止のため、一定時間ボタンを無効にする
    private fun disableTemporarily(view: View) {
        view.isEnabled = false
        // The view is enabled again after 1000 ms; the no-argument Handler posts to the looper of
        // the calling thread.
        Handler().postDelayed({ view.isEnabled = true }, 1000)
    }

    /**
     * In onPositiveButtonClick, request code 203 sends a "yes" answer to startFidoSign.
     */
    private fun showSettingUpdateDialog() {
        ErrorDialogFragment.show(
            supportFragmentManager,
            TAG,
            ErrorDialogFragment.ErrorDialogConfig(
                203,
                "「はい」を押すと、最新の設定状態が表示されます。",
                "設定を更新しますか？",
                "はい",
                "いいえ"
            )
        )
    }

    /**
     * Maps the FidoRegisterActivity result to a view. A missing result or a non-FIDO error shows
     * the generic register error. A success or an already-registered key shows the registered
     * state. A login-required error first runs a re-login through fidoRetryLauncher.
     */
    private fun handleRegisterResult(intent: Intent?) {
        when (val registerResult = LoginResult.fromIntent(intent)) {
            null -> {
                ErrorDialogs.showRegisterError(
                    supportFragmentManager,
                    TAG,
                    200
                )
            }
            is LoginResult.Success -> showRegistered()
            is LoginResult.Failure -> {
                when (val error = registerResult.error) {
                    is FidoRegisterException -> {
                        // Conditions are tested in order and the first match wins. A cancel shows
                        // nothing and keeps the current status.
                        when {
                            error.isLoginRequired() -> startIssueRefreshToken()
                            error.isAlreadyRegistered() -> showRegistered()
                            error.isCanceled() -> { }
                            error.isDeviceLimitError() ->
                                ErrorDialogs.showDeviceLimitError(
                                    supportFragmentManager,
                                    TAG,
                                    200
                                )
                            error.isBiometricNotSetUp() ->
                                ErrorDialogs.showBiometricSetupError(
                                    supportFragmentManager,
                                    TAG,
                                    205
                                )
                            // Only this dialog (204) leads to openAuthDeviceTab on a positive
                            // click. If no custom tab can open, the error falls through to the
                            // retryable, credential-read and generic checks.
                            error.isDeviceManagementRequired() && BrowserSupport.canOpenCustomTab(applicationContext) ->
                                ErrorDialogs.showRetryAfterDeviceListError(
                                    supportFragmentManager,
                                    TAG,
                                    204
                                )
                            error.isRetryableError() ->
                                ErrorDialogs.showRetryError(
                                    supportFragmentManager,
                                    TAG,
                                    206
                                )
                            error.isCredentialReadError() ->
                                ErrorDialogs.showCredentialReadError(
                                    supportFragmentManager,
                                    TAG,
                                    207
                                )
                            else ->
                                ErrorDialogs.showRegisterError(
                                    supportFragmentManager,
                                    TAG,
                                    200
                                )
                        }
                    }
                    else -> {
                        ErrorDialogs.showRegisterError(
                            supportFragmentManager,
                            TAG,
                            200
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps the FidoSignActivity result to a status. A success shows registered, a missing key id
     * shows unregistered, and a not-available or not-logged-in error shows dialog 202, whose
     * buttons both finish the screen. Anything else shows the failure state.
     */
    private fun handleSignResult(intent: Intent?) {
        when (val fidoSignResult = LoginResult.fromIntent(intent)) {
            null -> {
                showAuthFailed()
            }
            is LoginResult.Success -> showRegistered()
            is LoginResult.Failure -> {
                when (val error = fidoSignResult.error) {
                    is FidoSignException -> {
                        when {
                            error.isNotAvailableOrNotLoggedIn -> {
                                ErrorDialogs.showBiometricSetupError(
                                    supportFragmentManager,
                                    TAG,
                                    202
                                )
                            }
                            error.isNotFoundKeyIdError -> {
                                showUnregistered()
                            }
                            else -> {
                                showAuthFailed()
                            }
                        }
                    }
                    else -> {
                        showAuthFailed()
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no notification receiver is set. It reports the link name plus the key and
     * value of the link's first item.
     */
    private fun sendLinkClick(linkData: LinkData) {
        loginManager.notification ?: return

        val sectionId = linkData.name
        val (slk, pos) = linkData.items.entries.first()

        loginManager.notification!!.sendUltEvent(sectionId, slk, pos)
    }

    /**
     * The register link is tracked only when the state is not registered, because showRegistered
     * hides the setting button.
     */
    private fun sendUltView(state: String) {
        loginManager.notification ?: return

        val ultView = CybeVioUlt.createViewParams(
            "configuration",
            YJLoginManager.isLoggedIn(this),
            state,
            "new"
        )

        val additionalLinks = mutableListOf<LinkData>()
        additionalLinks.add(deviceListLink)
        additionalLinks.add(helpLink)
        if (state != "account_management_registered") {
            additionalLinks.add(registerLink)
        }

        loginManager.notification!!.trackLinks(ultView, additionalLinks)
    }

    private fun startFidoRegister() {
        registerLauncher.launch(
            FidoRegisterActivity.createIntent(applicationContext, null, true)
        )
    }

    /**
     * Sets the result only; whether to finish is left to the caller. For example, if the id was A
     * at start and is B now, the extra is true; if both are null, it is false.
     */
    private fun finishWithChangedStatus() {
        val isChanged = loginState != loginManager.getLastLoginYid(applicationContext)
        Intent().apply {
            putExtra(
                "jp.co.weltalin.cybevio.EXTRA_IS_CHANGED_LOGIN_STATUS",
                isChanged
            )
            setResult(Activity.RESULT_OK, this)
        }
    }

    private fun openAuthDeviceTab() {
        webLauncher.launch(
            ChromeCustomTabsActivity.createIntent(
                application,
                "https://account.example/authdevice"
            )
        )
    }

    private fun startFidoSign() {
        signLauncher.launch(
            FidoSignActivity.createIntent(
                applicationContext,
                null,
                true
            )
        )
    }

    private fun showAuthFailed() {
        findViewById<Button>(R.id.appsso_button_setting).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.appsso_textview_setting_status).text = "認証失敗"
        sendUltView("account_management_failed")
        settingStatus = SettingStatus.FAILURE
    }

    private fun showRegistered() {
        findViewById<Button>(R.id.appsso_button_setting).visibility =
            View.GONE
        findViewById<TextView>(R.id.appsso_textview_setting_status).text = "設定済み"
        sendUltView("account_management_registered")
        settingStatus = SettingStatus.REGISTERED
    }

    private fun showUnregistered() {
        findViewById<Button>(R.id.appsso_button_setting).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.appsso_textview_setting_status).text = "未設定"
        sendUltView("account_management_unregistered")
        settingStatus = SettingStatus.UNREGISTERED
    }

    /**
     * After this re-login, fidoRetryLauncher retries registration only on RESULT_OK.
     */
    private fun startIssueRefreshToken() {
        fidoRetryLauncher.launch(
            IssueRefreshTokenActivity.createIntent(
                applicationContext,
                null,
                true,
                false,
                "login"
            )
        )
    }

    /**
     * On a positive answer, 202 sets the changed-login result and finishes, 203 checks the status
     * again by signing, and 204 opens the device tab. Other codes take no action here.
     */
    override fun onPositiveButtonClick(errorDialogFragment: ErrorDialogFragment) {
        super.onPositiveButtonClick(errorDialogFragment)
        when (errorDialogFragment.errorDialogConfig.requestCode) {
            202 -> {
                finishWithChangedStatus()
                finish()
            }
            203 -> startFidoSign()
            204 -> openAuthDeviceTab()
            else -> {}
        }
    }

    /**
     * A negative answer to 202 finishes the screen without this method setting a result.
     */
    override fun onNegativeButtonClick(errorDialogFragment: ErrorDialogFragment) {
        super.onNegativeButtonClick(errorDialogFragment)

        val errorDialogConfig = errorDialogFragment.errorDialogConfig

        when (errorDialogConfig.requestCode) {
            202 -> {
                finish()
            }
        }
    }

    /**
     * The login id is captured first so the later comparison has a baseline. With saved state, the
     * stored status is replayed without a new sign attempt, and a null status shows nothing.
     * Without saved state, the first sign attempt starts.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        loginState = loginManager.getLastLoginYid(applicationContext)

        if (savedInstanceState != null) {
            settingStatus =
                savedInstanceState.getSerializable("setting_status") as? SettingStatus
            when (settingStatus) {
                SettingStatus.REGISTERED -> showRegistered()
                SettingStatus.UNREGISTERED -> showUnregistered()
                SettingStatus.FAILURE -> showAuthFailed()
                else -> { /* Do nothing. */
                }
            }
        } else {
            startFidoSign()
        }
    }

    /**
     * Listeners are set again on each resume. setOnClickListener replaces the previous listener,
     * so they do not stack.
     */
    override fun onResume() {
        super.onResume()

        findViewById<TextView>(R.id.appsso_textview_device_list)
            .setOnClickListener {
                disableTemporarily(it)
                sendLinkClick(deviceListLink)
                // The availability check comes after the click event is sent, so the click is
                // recorded even when dialog 201 appears instead.
                if (!FidoAvailability.isAvailable(applicationContext)) {
                    ErrorDialogs.showNetworkError(
                        supportFragmentManager,
                        TAG,
                        201
                    )
                    return@setOnClickListener
                }
                webLauncher.launch(
                    AccountManagementWebActivity.createIntent(applicationContext)
                )
            }
        findViewById<TextView>(R.id.appsso_textview_help)
            .setOnClickListener {
                disableTemporarily(it)
                sendLinkClick(helpLink)
                openInBrowser("https://support.example/SccLogin/s/article/H000008597")
            }
        findViewById<Button>(R.id.appsso_button_setting)
            .setOnClickListener {
                disableTemporarily(it)
                sendLinkClick(registerLink)
                if (!FidoAvailability.isAvailable(applicationContext)) {
                    ErrorDialogs.showNetworkError(
                        supportFragmentManager,
                        TAG,
                        201
                    )
                    return@setOnClickListener
                }
                startFidoRegister()
            }
    }

    /**
     * The result is set before super runs its default back handling, so the caller receives it
     * when the screen closes.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithChangedStatus()
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The enum is Serializable, so it round-trips through the bundle; null is stored when no
     * result has arrived yet.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("setting_status", settingStatus)
    }

    /**
     * NEW_TASK together with MULTIPLE_TASK starts the viewer in its own task, separate from this
     * one.
     */
    private fun openInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        startActivity(intent)
    }
}
