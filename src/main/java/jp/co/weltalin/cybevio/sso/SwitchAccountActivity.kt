/*
 * Switches to the account whose id arrives in the intent extra, then closes. The view model's
 * result is observed in onCreate before switchAccount is called. Loading shows a progress dialog.
 * Success or Error dismisses the dialog, reports through the login manager's notification, and
 * finishes the activity. The switch starts only on a fresh launch, so a recreated activity keeps
 * observing the retained view model and does not start a second switch.
 */
package jp.co.weltalin.cybevio.sso

import app.sso.ProgressDialogFragment
import app.sso.SwitchAccountViewModel
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import event.EventObserver
import event.Resource
import jp.co.weltalin.cybevio.YJLoginManager
import util.AppLog

internal class SwitchAccountActivity : AppCompatActivity() {
    val viewCache = mutableMapOf<Int, View?>()

    private lateinit var viewModel: SwitchAccountViewModel

    /**
     * Fetched once when the activity is constructed, and then used only for its optional
     * notification listener.
     */
    private val loginManager: YJLoginManager = YJLoginManager.getInstance()

    /**
     * Kept so that Success or Error can dismiss the dialog. It stays null if no Loading state was
     * seen, which is why dismissal uses a safe call.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SwitchAccountViewModel::class.java)
        viewModel.result.observe(
            this,
            EventObserver { state ->
                when (state) {
                    is Resource.Loading -> {
                        progressDialog = ProgressDialogFragment.newInstance()
                        // The dialog reads its text from the "Message" argument key.
                        progressDialog!!.arguments =
                            Bundle().apply { putString("Message", "通信中...") }
                        supportFragmentManager.beginTransaction().apply {
                            add(
                                progressDialog!!,
                                "jp.co.weltalin.cybevio.sso.SwitchAccountActivity.dialog"
                            )
                            // commitAllowingStateLoss lets the add go ahead even after the
                            // activity state has been saved, instead of throwing.
                            commitAllowingStateLoss()
                        }
                    }

                    is Resource.Success -> {
                        progressDialog?.dismissAllowingStateLoss()
                        loginManager.notification?.notifySwitchSuccess()
                        finish()
                    }

                    is Resource.Error -> {
                        progressDialog?.dismissAllowingStateLoss()
                        val throwable = state.throwable
                        AppLog.log("SwitchAccountActivity", throwable.message)
                        // Only a SwitchAccountException carries a SwitchAccountError. Any other
                        // throwable is logged and the activity finishes without a failure
                        // notification.
                        if (throwable is SwitchAccountException) {
                            loginManager.notification?.notifySwitchFailure(throwable.error)
                        }
                        finish()
                    }
                }
            }
        )
        // Runs only when savedInstanceState is null, so the switch starts on a first launch and
        // not on a restore.
        savedInstanceState ?: run {
            // getStringExtra returns null when the extra is absent, and that null goes to
            // switchAccount unchanged.
            val yid = intent.getStringExtra(SWITCH_YID)
            viewModel.switchAccount(yid)
        }
    }

    companion object {
        internal const val SWITCH_YID = "EXTRA_YID"
    }
}
