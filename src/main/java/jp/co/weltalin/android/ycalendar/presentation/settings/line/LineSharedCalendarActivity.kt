/*
 * Settings screen for the LINE shared calendar. It wires a login button and an about text to a
 * presenter, and the presenter can ask the screen to open external pages. The presenter is built
 * with this activity as its view and an interactor over the calendar repository, and it is told
 * about every resume. openLiffPage and openInfoPage each launch an ACTION_VIEW intent for a fixed
 * URL. When no installed app can handle the intent, the ActivityNotFoundException is reported and
 * the screen stays open.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings.line

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import line.LineInteractor
import line.LinePresenter
import line.LineView
import app.log2.ErrorReporter

class LineSharedCalendarActivity : ToolbarActivity(), LineView {

    private lateinit var presenter: LinePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_line)
        setToolbar(getString(R.string.settings_line_title))
        setBackBtn()

        // The presenter is created before setupClickListeners, so the listeners never reach an
        // uninitialized lateinit presenter.
        presenter = PresenterFactory.createHistoryPresenter(
            this,
            LineInteractor(AppComponentFactory.createCalendarRepository(application))
        )
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Both listeners only forward the tap. The activity holds no logic for what a login or
        // about tap leads to.
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            presenter.onButtonClicked()
        }
        findViewById<TextView>(R.id.tv_about_line_shared_calendar).setOnClickListener {
            presenter.onAboutTextClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun openLiffPage() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(LINE_LIFF_URL)
                )
            )
        } catch (e: ActivityNotFoundException) {
            ErrorReporter.report(e)
        }
    }

    override fun openInfoPage() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(LINE_INFO_URL)
                )
            )
        } catch (e: ActivityNotFoundException) {
            ErrorReporter.report(e)
        }
    }

    companion object {
        private const val LINE_INFO_URL = "https://calendar.example/info/line/"
        private const val LINE_LIFF_URL = "https://liff.line.me/YOUR_LIFF_ID?cpt_n=ycal_app&cpt_m=recommended&cpt_s=ycal_app_and"

        fun newIntent(context: Context): Intent {
            return Intent(context, LineSharedCalendarActivity::class.java)
        }
    }
}
