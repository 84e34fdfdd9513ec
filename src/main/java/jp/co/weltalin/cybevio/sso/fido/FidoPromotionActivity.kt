/*
 * Shows a FIDO promotion start screen, drives registration through FidoRegisterActivity, and ends
 * on a completion fragment or an error dialog. onPostCreate reads the service URL, sets up the
 * view model observer, initializes FidoUtil and shows the start fragment. A registration result
 * comes back to registerLauncher. A FidoRegisterException is routed by onFidoRegisterException.
 * Its session path ends in fetchServiceUrl, whose result returns through the observer. Its
 * refresh-token path goes through issueTokenLauncher, which launches registration again after
 * success. loginManager and viewModel are assigned in onPostCreate, and the callbacks dereference
 * them with !!, so they rely on onPostCreate having run.
 */
package jp.co.weltalin.cybevio.sso.fido

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import auth.AppInfo
import auth.OAuthState
import event.EventObserver
import event.Resource
import fido.ErrorDialogs
import fido.FidoPromotionCompletionFragment
import fido.FidoPromotionStartFragment
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sdk.R
import jp.co.weltalin.cybevio.sso.IssueRefreshTokenActivity
import jp.co.weltalin.cybevio.sso.LoginResult
import util.AdState

/**
 * FIDO プロモーションアクティビティクラスです。
 */
internal class FidoPromotionActivity : AppCompatActivity(R.layout.appsso_fido_promotion) {

    val viewCache = mutableMapOf<Int, View?>()

    private var viewModel: FidoPromotionViewModel? = null
    private var loginManager: YJLoginManager? = null

    private var serviceUrl: String? = null

    /**
     * Registered in a property initializer, so the registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    val registerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val loginResult = LoginResult.fromIntent(result.data)
            // A result with no readable LoginResult is handled as a registration failure.
            if (loginResult == null) {
                showRegisterError()
                return@registerForActivityResult
            }
            when (loginResult) {
                is LoginResult.Success -> showRegisterFragment(loginResult.session)
                is LoginResult.Failure -> {
                    val e = loginResult.error
                    // Only a FidoRegisterException gets the detailed handling; every other failure
                    // shows the generic registration error.
                    if (e is FidoRegisterException) {
                        onFidoRegisterException(e)
                    } else {
                        showRegisterError()
                    }
                }
            }
        }

    private val issueTokenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val loginResult = LoginResult.fromIntent(result.data)
                if (loginResult == null) {
                    showRegisterError()
                    return@registerForActivityResult
                }
                when (loginResult) {
                    is LoginResult.Success -> {
                        // After a refresh token is issued, registration is launched again through
                        // registerLauncher, so its outcome goes through the same handling as a
                        // first attempt.
                        registerLauncher.launch(
                            FidoRegisterActivity.createIntent(
                                applicationContext,
                                intent.getStringExtra(SERVICE_URL),
                                true
                            )
                        )
                    }

                    is LoginResult.Failure -> showRegisterError()
                }
            }
        }

    private fun onFidoRegisterException(e: FidoRegisterException) {
        // The branches are checked in order and the first match wins. For example, an exception
        // that both has a session and needs a refresh token takes the session branch.
        when {
            e.hasSession() -> {
                // If hasSession is true but session is null, the method returns and shows nothing.
                val session = e.session ?: return
                val state = OAuthState.getState()
                // The !! throws if the login manager or its custom URI scheme is null.
                val customUriScheme = loginManager!!.getCustomUriScheme()!!
                val certificateHash = AppInfo.getCertificateHash(this)
                // The outcome arrives later through the result observer set in onPostCreate.
                // Success shows the completion fragment with the returned string, and an error
                // shows the registration error dialog.
                viewModel!!.fetchServiceUrl(session, state, customUriScheme, certificateHash)
            }

            e.needsRefreshToken() -> {
                issueTokenLauncher.launch(
                    IssueRefreshTokenActivity.createIntent(
                        applicationContext,
                        intent.getStringExtra(SERVICE_URL),
                        true,
                        false,
                        "login"
                    )
                )
            }

            // A cancellation shows nothing and leaves the current screen as it is.
            e.isCancelled() -> {
            }

            e.isDeviceLimit() -> {
                // The device-limit dialog reuses REQUEST_CODE, the same code that the generic
                // registration error uses.
                ErrorDialogs.showDeviceLimitError(supportFragmentManager, className, REQUEST_CODE)
            }

            e.needsBiometricSetup() -> {
                ErrorDialogs.showBiometricSetupError(supportFragmentManager, className, 201)
            }

            e.isRetryable() -> {
                ErrorDialogs.showRetryError(supportFragmentManager, className, 202)
            }

            e.isCredentialReadError() -> {
                ErrorDialogs.showCredentialReadError(supportFragmentManager, className, 203)
            }

            else -> {
                showRegisterError()
            }
        }
    }

    private fun showRegisterError() {
        ErrorDialogs.showRegisterError(supportFragmentManager, className, REQUEST_CODE)
    }

    private fun showRegisterFragment(session: String) {
        // Uses commit rather than commitAllowingStateLoss, so it throws if it runs after the
        // activity state has been saved.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.container, FidoPromotionCompletionFragment.newInstance(session))
            .commit()
    }

    private fun showAuthFragment(serviceUrl: String?) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.container, FidoPromotionStartFragment.newInstance(serviceUrl))
            .commit()
    }

    /**
     * The setup is done here, after onCreate, and the layout holding R.id.container is already set
     * by the constructor argument.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        serviceUrl = intent.getStringExtra(SERVICE_URL)
        loginManager = YJLoginManager.getInstance()
        viewModel = ViewModelProvider(this).get(FidoPromotionViewModel::class.java)
        // Only Success and Error react. Loading and any other state change nothing on screen.
        viewModel!!.result.observe(
            this,
            EventObserver { state ->
                when (state) {
                    is Resource.Success -> {
                        showRegisterFragment(state.data)
                    }

                    is Resource.Error -> {
                        showRegisterError()
                    }

                    else -> {}
                }
            }
        )
        // FidoUtil is initialized with the current AdState before the start fragment is shown.
        FidoUtil.initialize(applicationContext, adState = AdState.current())
        // Runs on every onPostCreate, including recreation, so the start fragment replaces
        // whatever fragment was restored into the container.
        showAuthFragment(serviceUrl)
    }

    companion object {
        private const val SERVICE_URL = "service_url"

        private const val REQUEST_CODE = 200

        /**
         * Passed as an argument to every ErrorDialogs call in this activity.
         */
        private val className = FidoPromotionActivity::class.java.simpleName

        /**
         * serviceUrl may be null. It is stored under SERVICE_URL and read back in onPostCreate and
         * by the refresh-token path.
         */
        internal fun createIntent(context: Context, serviceUrl: String?): Intent {
            val intent =
                Intent(context, FidoPromotionActivity::class.java)
            intent.putExtra(SERVICE_URL, serviceUrl)
            return intent
        }
    }
}
