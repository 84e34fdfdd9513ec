/*
 * Shows the assist agreement page in a web view, driven by an AssistPresenter. onCreate builds the
 * presenter and an AssistLogger, then starts the presenter, which calls back into load,
 * showAssistDisabled or setDisposable. Callback URLs from the page go through checkCallbackUrl,
 * which also logs an accepted agreement. Queued logs are flushed on every resume, and a new intent
 * starts the presenter again.
 */
package jp.co.weltalin.android.ycalendar.presentation.assist.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.assist.AssistLogger
import app.assist.AssistPresenter
import app.assist.AssistView
import app.log2.EventCode.ErrorCode
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.WebViewActivity
import jp.co.weltalin.android.ycalendar.setting.UrlChecks
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import cybevio.CybevioManager

class AssistSettingWebViewActivity : WebViewActivity(), AssistView {
    /**
     * Assigned in onCreate before startPresenter runs; using it any earlier throws.
     */
    private lateinit var presenter: AssistPresenter
    private lateinit var logSender: AssistLogger

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AssistSettingWebViewActivity::class.java)
        }
    }

    private fun startPresenter() {
        presenter.start()
    }

    /**
     * Logs the not-logged-in checkpoint tagged "app" and opens the sync promotion screen; this
     * activity is not finished.
     */
    override fun showAssistDisabled() {
        EventLogger.sendCheckPointEvent(ErrorCode.ASSIST_SETTING_NOT_LOGIN, "app")
        startActivity(SyncPromotionActivity.createIntent(this))
    }

    /**
     * Returns true only when the scheme passes the app callback check. The checkpoint log above is
     * sent whether or not that holds. Example: callback scheme, host updatedAgreement and status=1
     * logs the agreement and returns true, while status=0 returns true without logging.
     */
    override fun checkCallbackUrl(url: String): Boolean {
        if (CybevioManager.getInstance(this).isValidRedirect(url)) {
            EventLogger.sendCheckPointEvent(ErrorCode.ASSIST_SETTING_NOT_LOGIN, "web")
        }

        val uri = Uri.parse(url);
        return if (UrlChecks.isAppCallbackScheme(uri.scheme)) {
            // A missing host or status parameter compares as unequal, so nothing is logged.
            if ("updatedAgreement" == uri.host && "1" == uri.getQueryParameter("status")) {
                logSender.logAgreement()
            }
            true
        } else {
            false
        }
    }

    override fun generateUrl(): String {
        return "https://calendar.example/assist/agreement";
    }

    override fun load() {
        loadWebView()
    }

    /**
     * The subscription is disposed with the activity's others in BaseActivity.onDestroy.
     */
    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    // ----------------------------------------------------------
    // Lifecycle methods
    // ----------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops BasePresenterImpl from sending a page view on each resume.
        shouldSendPVAuto = false
        initWebView(2131492938, 2131755702)

        val application = application
        presenter = PresenterFactory.createAssistPresenter(application, this)
        val repository = AppComponentFactory.createCalendarRepository(application)
        logSender = AssistLogger(repository)

        startPresenter()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        startPresenter()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so logs queued while the screen was away are sent on return.
        logSender.flushLog()
    }
}
