/*
 * Runs a FIDO signing login inside the SSO flow. On a fresh start, onCreate reads the service URL,
 * the result-mode flag and the prompt from the intent, then observes the view model's signIntent
 * and authorizationUri streams and calls startLogin with the user id, device id and client id. A
 * ready sign PendingIntent is launched for a result. Its answer comes back through
 * onActivityResult and handleFidoResult into viewModel.onFidoResult. Every outcome ends in
 * completeLogin or handleError, and isHandleActivityResult decides whether they report through
 * LoginResult or through the BaseLoginActivity result setters.
 */
package jp.co.weltalin.cybevio.sso.fido

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import common.FidoConfig
import common.FidoLogger
import device.DeviceIdHelper
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.BaseLoginActivity
import jp.co.weltalin.cybevio.sso.ErrorDialogFragment
import jp.co.weltalin.cybevio.sso.LoginResult
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail
import jp.co.weltalin.cybevio.sso.YJLoginException
import app.sso.LoginFlowController
import app.sso.ProgressDialogHelper
import state.Resource

class FidoSignActivity : BaseLoginActivity(), ErrorDialogFragment.ErrorDialogListener {
    /**
     * Assigned only on the fresh-start path of onCreate, so handleFidoResult must check
     * isInitialized before using it.
     */
    private lateinit var viewModel: FidoSignViewModel
    /**
     * Stays null after a restore from saved state, so every use goes through ?. and then does
     * nothing.
     */
    private var progressDialog: ProgressDialogHelper? = null

    private val loginManager = YJLoginManager.getInstance()

    private var serviceUrl: String? = null
    /**
     * Chooses how results leave the activity: true returns them through LoginResult, false uses
     * setLoginSuccessResult or setLoginErrorResult. It is kept in the saved state.
     */
    private var isHandleActivityResult = false

    /**
     * promptパラメーター.
     * デフォルトではこの変数の初期値"login"が使用される.
     */
    private var prompt = "login"

    override fun onErrorDialogDismiss(errorDialogFragment: ErrorDialogFragment) {
        super<ErrorDialogFragment.ErrorDialogListener>.onErrorDialogDismiss(errorDialogFragment)
    }

    override fun onErrorDialogCancel(errorDialogFragment: ErrorDialogFragment) {
        super<ErrorDialogFragment.ErrorDialogListener>.onErrorDialogCancel(errorDialogFragment)
    }

    override fun onErrorDialogRetry(errorDialogFragment: ErrorDialogFragment) {
        super<ErrorDialogFragment.ErrorDialogListener>.onErrorDialogRetry(errorDialogFragment)
    }

    /**
     * @return every time return [SSOLoginTypeDetail.FIDO]
     */
    override fun getLoginType(): SSOLoginTypeDetail = SSOLoginTypeDetail.FIDO

    override fun onSignSuccess() {
        progressDialog?.dismissDialog()
        // Writes 0 over any blocked expiration time that handleError stored after a not-allowed
        // error.
        FidoUtil.saveBlockedExpirationTime(applicationContext, 0)
        completeLogin(null)
    }

    override fun onSignError(e: YJLoginException) {
        progressDialog?.dismissDialog()
        handleError(e)
    }

    override fun onSignSuccessWithUrl(serviceUrl: String) {
        progressDialog?.dismissDialog()
        FidoUtil.saveBlockedExpirationTime(applicationContext, 0)
        completeLogin(serviceUrl)
    }

    override fun showProgress() {
        progressDialog?.showLoadingDialog()
    }

    private fun openUri(uri: Uri) {
        // Passes the fixed prompt "none" together with the FIDO login type; the stored prompt
        // field is not read here.
        val flowController =
            LoginFlowController(
                this,
                this,
                "none",
                getLoginType()
            )
        flowController.loadAuthorizationUrl(uri)
    }

    /**
     * [BaseLoginActivity.setLoginErrorResult]でのActivityへの戻り値の設定を呼び出す. また、引数の例外が署名禁止の場合, 禁止期間を保存する.
     * @param e FIDO署名で発生した例外
     */
    private fun handleError(e: Throwable) {
        // Only SIGN_NOT_ALLOWED_ERROR stores a block time, taken from FidoConfig. Other errors
        // leave the stored value unchanged.
        if (e is FidoSignException && e.isSignNotAllowedError) {
            FidoUtil.saveBlockedExpirationTime(applicationContext, FidoConfig.blockedExpirationTime())
        }
        if (isHandleActivityResult) {
            // SSOSDKの利用側へ結果を返す
            LoginResult.returnError(this, e)
        } else {
            // The error path passes isSwitch = false, while completeLogin passes true.
            setLoginErrorResult(isSSOLogin = true, isSwitch = false)
        }
    }

    /**
     * [BaseLoginActivity.setLoginSuccessResult]での
     * Activityへの戻り値の設定を呼び出す.
     * @param url ログイン処理完了時のredirectUrl。nullでもOK.
     */
    private fun completeLogin(url: String?) {
        if (isHandleActivityResult) {
            // SSOSDKの利用側へ結果を返す
            LoginResult.returnSuccess(this, url)
        } else {
            setLoginSuccessResult(isSSOLogin = true, isSwitch = true, redirectUrl = url)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes get only the super call.
        if (requestCode == REQUEST_FIDO_SIGN_REQUEST_CODE) {
            handleFidoResult(resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After process death, the fields are restored and the pending sign activity is closed.
        // The early return leaves viewModel and progressDialog unset. Any FIDO result that still
        // arrives then fails in handleFidoResult with LIFECYCLE_ERROR.
        if (savedInstanceState != null) {
            // プロセスキル時の復旧
            serviceUrl = savedInstanceState.getString(KEY_SERVICE_URL)
            isHandleActivityResult =
                savedInstanceState.getBoolean(KEY_IS_HANDLE_ACTIVITY_RESULT)
            prompt = savedInstanceState.getString(KEY_PROMPT) ?: "login"
            // FIDO署名のActivityを閉じる.
            finishActivity(REQUEST_FIDO_SIGN_REQUEST_CODE)
            return
        }

        viewModel = ViewModelProvider(this)[FidoSignViewModel::class.java]
        progressDialog = ProgressDialogHelper(this, TAG)

        serviceUrl = intent.getStringExtra(KEY_SERVICE_URL)
        isHandleActivityResult = intent.getBooleanExtra(KEY_IS_HANDLE_ACTIVITY_RESULT, false)
        prompt = intent.getStringExtra(KEY_PROMPT) ?: "login"

        viewModel.run {
            // Loading shows the progress dialog. Success hides it and launches the sign
            // PendingIntent. Error logs the message, hides the dialog and routes through
            // handleError.
            signIntent.observe(this@FidoSignActivity) { r ->
                when (r) {
                    is Resource.Loading -> showProgress()
                    is Resource.Success -> {
                        progressDialog?.dismissDialog()
                        startSignIntent(r.data)
                    }

                    is Resource.Error -> {
                        FidoLogger.error(TAG, r.error.message)
                        progressDialog?.dismissDialog()
                        handleError(r.error)
                    }
                }
            }

            // Success opens the URI through LoginFlowController and does not dismiss the progress
            // dialog here; the onSign callbacks dismiss it.
            authorizationUri.observe(this@FidoSignActivity) { r ->
                when (r) {
                    is Resource.Loading -> showProgress()
                    is Resource.Success -> openUri(r.data)
                    is Resource.Error -> {
                        FidoLogger.error(TAG, r.error.message)
                        progressDialog?.dismissDialog()
                        handleError(r.error)
                    }
                }
            }

            // clientId!! throws if the login manager has no client id, so that id must be set
            // before this activity starts.
            startLogin(
                this@FidoSignActivity.applicationContext,
                loginManager.getUserId(applicationContext),
                DeviceIdHelper.getDeviceId(applicationContext),
                loginManager.clientId!!,
                serviceUrl
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same keys as the intent extras, so the restore path in onCreate can read them back.
        outState.putString(KEY_SERVICE_URL, serviceUrl)
        outState.putBoolean(KEY_IS_HANDLE_ACTIVITY_RESULT, isHandleActivityResult)
        outState.putString(KEY_PROMPT, prompt)
    }

    private fun startSignIntent(intent: PendingIntent) {
        // No fill-in intent and zero flags are passed. The result returns to onActivityResult
        // under REQUEST_FIDO_SIGN_REQUEST_CODE.
        startIntentSenderForResult(
            intent.intentSender,
            REQUEST_FIDO_SIGN_REQUEST_CODE,
            null,
            0,
            0,
            0
        )
    }

    private fun handleFidoResult(resultCode: Int, data: Intent?) {
        FidoLogger.info(TAG, "The result was returned from FIDO API")

        // A result can reach a recreated activity whose view model was never created; it is then
        // reported as LIFECYCLE_ERROR instead of throwing on the lateinit access.
        if (!this::viewModel.isInitialized) {
            // onActivityResultがviewModelの破棄後に呼ばれている。
            val e = FidoSignException(FidoSignError.LIFECYCLE_ERROR)
            FidoLogger.error(TAG, e.message)
            handleError(e)
            return
        }

        // Forwards the raw result code and data, together with the client id and device id. The
        // outcome then arrives through the view model streams or the onSign callbacks.
        viewModel.onFidoResult(
            loginManager.clientId!!,
            DeviceIdHelper.getDeviceId(applicationContext),
            resultCode,
            data
        )
    }

    companion object {
        private val TAG: String = FidoSignActivity::class.java.simpleName

        /**
         * Shared by startSignIntent, onActivityResult and finishActivity, so all three refer to
         * the same sign request.
         */
        private const val REQUEST_FIDO_SIGN_REQUEST_CODE = 100

        /**
         * Each key serves both as an intent extra and as a saved-state key.
         */
        private const val KEY_SERVICE_URL = "service_url"
        private const val KEY_IS_HANDLE_ACTIVITY_RESULT = "is_handle_activity_result"
        private const val KEY_PROMPT = "prompt"

        /**
         * The defaults, false and "login", match the fallbacks that onCreate uses when an extra is
         * missing.
         */
        fun createIntent(
            context: Context,
            serviceUrl: String?,
            isHandleActivityResult: Boolean = false,
            prompt: String = "login",
        ): Intent {
            return Intent(context, FidoSignActivity::class.java).apply {
                putExtra(KEY_SERVICE_URL, serviceUrl)
                putExtra(KEY_IS_HANDLE_ACTIVITY_RESULT, isHandleActivityResult)
                putExtra(KEY_PROMPT, prompt)
            }
        }
    }
}
