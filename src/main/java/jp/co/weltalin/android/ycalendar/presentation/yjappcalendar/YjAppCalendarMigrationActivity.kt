/*
 * Migration prompt screen that connects its buttons, links and back press to a migration presenter
 * and shows the presenter's results. onCreate binds the views first, then creates the presenter
 * and asks it to load login info. The presenter answers through the view methods: it opens the
 * help page, starts the calendar and finishes, opens an external link, shows migration info text,
 * or opens a notice page after a retry error.
 */
package jp.co.weltalin.android.ycalendar.presentation.yjappcalendar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.setting.InfoSettingsActivity
import app.log2.ErrorReporter
import auth.login.SyncState
import auth.login.SyncTarget
import fenbetia.MigrationPresenter
import fenbetia.MigrationView
import fenbetia.PromotionLogger

class YjAppCalendarMigrationActivity : ToolbarActivity(), MigrationView {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, YjAppCalendarMigrationActivity::class.java)
        }
    }

    private lateinit var presenter: MigrationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yjapp_migration)
        // The views are bound before the presenter is assigned. This works because the listeners
        // read the lateinit property only when a click or back press arrives, and those arrive
        // after onCreate returns.
        initViews()

        presenter = PresenterFactory.createAccountViewPresenter(
            context = applicationContext,
            view = this,
            promotionLogger = PromotionLogger(AppComponentFactory.createCalendarRepository(application))
        )
        // The results of loading come back through the show methods below.
        presenter.loadLoginInfo()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun setDisposable(disposable: Disposable) {
        // Disposables go to the base class through clearDisposableOnDestroy.
        clearDisposableOnDestroy(disposable)
    }

    override fun closeView() {
        // This screen is not finished, so going back from the help page returns here.
        val intent = YjAppCalendarHelpWebViewActivity.createIntent(this)
        startActivity(intent)
    }

    override fun startCalendar() {
        val intent = CalendarActivity.newIntent(this)
        startActivity(intent)
        // Finishing drops the migration screen, so going back from the calendar does not return to
        // it.
        finish()
    }

    override fun showLoginView() {
        // The link is opened with ACTION_VIEW. If no installed app can handle it, the
        // ActivityNotFoundException is reported instead of crashing the screen.
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://app.adjust.com/TRACKER_TOKEN?deep_link=browserapp://browser/open?url=https%3A%2F%2Fcalendar.example%2F?versionup=1"))
            )
        } catch (e: ActivityNotFoundException) {
            ErrorReporter.report(e)
        }
    }

    override fun showExistingMigrationInfo(yid: SyncState) {
        // The value of yid is inserted into the yjapp_migration_info template by showText.
        showText(yid.getValue())
    }

    override fun showExistingInfoWithLogin(yid: SyncState, userName: SyncTarget) {
        // The format takes the user name first and the yid value second. showText then wraps the
        // result in the info template.
        val text = getString(R.string.yjapp_migration_info_login_user, userName.getValue(), yid.getValue())
        showText(text)
    }

    override fun showRetryError() {
        startActivity(
            InfoSettingsActivity.newIntent(
                this,
                "https://info-calendar.example/app/and/notice/important/20240703.html"
            )
        )
    }

    private fun initViews() {
        // Registering with this activity as lifecycle owner ties the callback to its lifecycle.
        // Because the callback is enabled, every back press goes to the presenter instead of the
        // default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.onNextClicked()
            }
        })
        // The help link reports onCancelClicked to the presenter.
        findViewById<YjAppCalendarMigrationHelpYjAppTextView>(R.id.help_text_view).linkClickListener = {
            presenter.onCancelClicked()
        }
        findViewById<YjAppCalendarMigrationInformationTextView>(R.id.information_text_view).linkClickListener = {
            presenter.onInfoClicked()
        }
        findViewById<TextView>(R.id.primary_button).setOnClickListener {
            presenter.onNotNowClicked()
        }
        findViewById<TextView>(R.id.secondary_button).setOnClickListener {
            presenter.onSkipClicked()
        }
        // The invitation string is parsed as HTML, so its markup is rendered as styling.
        findViewById<TextView>(R.id.invitation_text).text =
            HtmlCompat.fromHtml(getString(R.string.yjapp_migration_invitation_text), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    private fun showText(text: String) {
        // The text is formatted into the template before parsing, so any markup inside text is
        // parsed as well.
        findViewById<TextView>(R.id.migration_info_text).text =
            HtmlCompat.fromHtml(getString(R.string.yjapp_migration_info, text), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
