/*
 * Shows search help in a web view whose URL comes from SearchHelpPresenter, and sends a log
 * through LogSender each time the screen resumes. Both collaborators are lateinit and are built in
 * onCreate, so generateUrl and onResume rely on onCreate having run first.
 */
package jp.co.weltalin.android.ycalendar.search.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import searchhelp.LogSender
import searchhelp.LogSenderImpl
import searchhelp.SearchHelpPresenter
import searchhelp.SearchHelpPresenterImpl

class SearchHelpActivity : WebViewActivity(), DisposableReceiver<SearchHelpPresenter> {
    private lateinit var presenter: SearchHelpPresenter
    private lateinit var logSender: LogSender

    override fun generateUrl(): String {
        return presenter.getUrl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built before the web view is set up and loaded, since generateUrl reads this lateinit
        // field.
        presenter = SearchHelpPresenterImpl()
        logSender =
            LogSenderImpl(AppComponentFactory.createCalendarRepository(application))

        initWebView(R.layout.activity_webview, R.string.search_help_title)
        loadWebView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to the screen sends the log again.
        logSender.sendLog()
    }

    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchHelpActivity::class.java)
        }
    }
}
