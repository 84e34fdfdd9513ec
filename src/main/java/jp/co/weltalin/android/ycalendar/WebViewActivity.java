/*
 * Base activity for screens that show a single web page. A subclass supplies the URL through
 * generateUrl, calls initWebView to set up the view, then calls loadWebView. The WebViewClient
 * sets shared flags as a page starts, finishes or fails, and it shows and hides a progress dialog
 * and an error view. A one-shot 30 second timer is restarted whenever load progress changes and
 * raises a timeout dialog if the page stalls. Navigation is filtered so that some URLs only show a
 * dialog, others go to an external browser, and the rest are left to checkCallbackUrl.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.util.DebugLog;
import app.util.StringUtil;
import app.tracking.SensBeaconLogger;
import progress.ProgressDialogFragment;
import ui.dialog.CustomDialogFragment;
import ui.dialog.ErrorDialog;
import cybevio.CybevioManager;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.setting.UrlChecks;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public abstract class WebViewActivity extends ToolbarActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";
    private static String INVALID_URL_DIALOG_TAG = "INVALID_URL_DIALOG_TAG";
    private static int INVALID_URL_DIALOG_REQUEST_CODE = 1;

    /**
     * Set in onPause and cleared in onResume. A timeout that fires while paused is dropped rather
     * than shown.
     */
    private boolean isPause = false;
    /**
     * Raised by showErrorDialog and cleared when the next page starts. While it is set,
     * onPageFinished leaves the error view visible.
     */
    private boolean isError = false;
    /**
     * True from onPageStarted until the page finishes or fails. Progress events restart the timer
     * only while it is true.
     */
    public boolean isLoading = false;
    /**
     * Milliseconds the page may go without a progress change before the timeout dialog appears.
     */
    private long TIMEOUT_PERIOD = 30000;

    /**
     * Bound to the main looper in onCreate; TimeoutRunnable does nothing until then.
     */
    protected Handler mHandler = null;
    private Timer mTimer = null;
    private WebViewTimerTask mTimerTask;
    protected TimeoutRunnable mRunnable = new TimeoutRunnable();

    protected WebView mWebView;

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress of 100 is left to onPageFinished, which cancels the timer instead.
            if (isLoading && newProgress < 100) {
                resetWebViewTimerCheckLoadingState(newProgress);
            }
        }

    };

    protected void startProgressDialog() {
        startProgressDialog(true);
    }

    class TimeoutRunnable implements Runnable {
        private void showTimeoutError() {
            if(!isFinishing()) showErrorDialog(ErrorDialog.ErrorType.TIMEOUT);
        }

        @Override
        public void run() {
            // Posts to the main-thread handler instead of showing the dialog directly, and
            // showTimeoutError skips the dialog when the activity is finishing.
            if(mHandler != null) {
                mHandler.post(this::showTimeoutError);
            }
        }
    }

    protected void startProgressDialog(boolean isCancelable) {
        ProgressDialogFragment dialogFragment
                = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_PROGRESS_DIALOG);
        // Only one dialog per tag is shown, and none once state is saved, because committing a
        // fragment after that point throws.
        if (dialogFragment == null && !getSupportFragmentManager().isStateSaved()) {
            dialogFragment = new ProgressDialogFragment.Builder()
                    .setMessage(getResources().getString(R.string.loading_text))
                    .setCancelable(isCancelable)
                    .build();
            dialogFragment.show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG);
        }
    }

    class WebViewTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, so the dialog work is handed to the UI
            // thread. The timer is one-shot and is not rescheduled when this check skips it.
            if (WebViewActivity.this.isPaused()) {
                return;
            }

            runOnUiThread(mRunnable);
        }
    }

    private boolean isErrorState() {
        return this.isError;
    }

    private boolean isPaused() {
        return this.isPause;
    }

    /**
     * Builds the WebView's default agent followed by " webview/" with an md5 of a stored cookie, a
     * fixed app token, and "package/versionName". If the version lookup fails, the string ends at
     * the slash. mWebView must already be set.
     */
    private String getUserAgentString() {
        StringBuffer userAgent = new StringBuffer();

        userAgent.append(mWebView.getSettings().getUserAgentString());
        // 指定の形式でwebview
        userAgent.append(" webview/" + StringUtil.md5(SensBeaconLogger.getEICookie2(getApplicationContext())) + " ");
        userAgent.append("YJApp-ANDROID ");
        String packageName = getPackageName();
        userAgent.append(packageName);
        userAgent.append("/");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            userAgent.append(info.versionName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userAgent.toString();
    }

    private void setErrorState(boolean isError) {
        this.isError = isError;
    }

    /**
     * Schedules only when no timer exists, so callers must cancel first to restart the countdown.
     * The daemon timer thread does not keep the process alive.
     */
    private void setWebViewTimer() {
        if (mTimerTask == null && mTimer == null) {
            mTimerTask = new WebViewTimerTask();
            mTimer = new Timer(true);
            mTimer.schedule(mTimerTask, TIMEOUT_PERIOD);
        }
    }

    public void showErrorDialog(ErrorDialog.ErrorType errorType) {
        // Marking the error state first stops onPageFinished from hiding the error view. The
        // dialog is given loadWebView and finish as its two callbacks.
        setErrorState(true);
        stopProgressDialog();
        findViewById(R.id.error).setVisibility(View.VISIBLE);
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.showError(this, this::loadWebView, this::finish, errorType);
    }

    /**
     * Shown when UrlChecks.isKeepUrl matches a navigation. It uses the same tag and request code
     * as the logout dialog.
     */
    private void showChangeAnotherAccountUrlDialog() {
        DialogFragment dialogFragment = new CustomDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.web_another_account_url_dialog_title))
                .setMainMessage(getString(R.string.web_another_account_url_dialog_detail))
                .hideNegativeButton()
                .build(INVALID_URL_DIALOG_REQUEST_CODE);
        dialogFragment.show(getSupportFragmentManager(), INVALID_URL_DIALOG_TAG);

        // カスタムログ送信(実行ポイント)
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.CHANGE_ANOTHER_ACCOUNT_URL_DIALOG_SHOW);
    }

    private void showLogoutUrlDialog() {
        DialogFragment dialogFragment = new CustomDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.web_logout_url_dialog_title))
                .setMainMessage(getString(R.string.web_logout_url_dialog_detail))
                .hideNegativeButton()
                .build(INVALID_URL_DIALOG_REQUEST_CODE);
        dialogFragment.show(getSupportFragmentManager(), INVALID_URL_DIALOG_TAG);

        // カスタムログ送信(実行ポイント)
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.LOGOUT_URL_DIALOG_SHOW);
    }

    protected abstract String generateUrl();

    /**
     * Can be called repeatedly. Clearing mWebChromeClient does not detach the client already set
     * on the WebView, but initWebView reads this field, so initWebView has to run before the first
     * cancel.
     */
    protected void cancelWebViewTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimerTask = null;
        mTimer = null;
        mWebChromeClient = null;
    }

    /**
     * Last step of URL handling: returning true stops the WebView from loading the URL. The
     * default lets every remaining URL load.
     */
    protected boolean checkCallbackUrl(String url) {
        return false;
    }

    protected void disableLongClick() {
        if (mWebView == null) return;

        mWebView.setOnLongClickListener(v -> true);
    }

    protected void executeLoadComplete() {

    }

    /**
     * Returns true only when a history step was taken. A RuntimeException from goBack is logged
     * and reported as false, so the back key falls through.
     */
    protected boolean goBackIfNeeded() {
        if (mWebView != null && mWebView.canGoBack()) {
            try {
                mWebView.goBack();
                return true;
            } catch (RuntimeException e) {
                DebugLog.warnWithThrowable(TAG, "goBack WebView ", e);
            }
        }

        return false;
    }

    protected void initWebView(int layoutResId, int titleResId) {
        setContentView(layoutResId);

        String title = getResources().getString(titleResId);
        setToolbar(title);
        setBackBtn();

        mWebView = findViewById(R.id.web_view_detail);
        // Clears the cache, disk files included, before any page is loaded.
        mWebView.clearCache(true);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // getUserAgentString reads the WebView's current agent first, so this builds on the
        // default value.
        mWebView.getSettings().setUserAgentString(getUserAgentString());

        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
    }

    /**
     * A null or empty URL from the subclass skips the load without showing an error.
     */
    protected final void loadWebView () {
        String url = generateUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so a late timeout cannot act on a destroyed view. The
        // WebView is detached from its parent before it is destroyed.
        cancelWebViewTimer();
        if (mWebView != null) {
            try {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
            } catch (Exception e) {
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key walks WebView history first and only then falls to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackIfNeeded()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // stopProgressDialog dismisses with state loss allowed, since state may already be saved
        // at this point.
        stopProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    protected int mProgress = -1;

    /**
     * Restarts the countdown only when progress differs from the last value, so the 30 seconds
     * count from the latest change. Example: progress 10 at 0 s and 40 at 5 s give a deadline of
     * 35 s, and another 40 at 20 s does not move it. mProgress starts at -1, so the first report
     * always restarts the timer.
     */
    protected void resetWebViewTimerCheckLoadingState(int newProgress) {
        if (newProgress == mProgress) {
            return;
        }

        cancelWebViewTimer();
        setWebViewTimer();
        mProgress = newProgress;
    }

    /**
     * A non-null URL hides the error view; null shows it.
     */
    protected void setFilter(String url) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.error);
        if (url != null) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleFromWebView() {
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getTitle())) {
            this.setToolbarTitleViewText(mWebView.getTitle());
        }
    }


    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isLoading = false;
            stopProgressDialog();
            cancelWebViewTimer();
            showErrorDialog(ErrorDialog.ErrorType.GENERAL_ERROR);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures reach the error path, so a failed image or script does not
            // replace the page with an error dialog.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }

        // Returning true means the WebView does not load the URL. The checks run in order: a null
        // URL is dropped, a URL accepted by CybevioManager.isValidToken shows the logout dialog,
        // and a keep URL shows the account dialog. Next, a URL meant for the browser is handed to
        // an external app, and it is dropped when no app can open it. Only after all of these does
        // checkCallbackUrl decide.
        private boolean handleUrl(String url) {
            if (url == null) {
                return true;
            }
            if (CybevioManager.getInstance(WebViewActivity.this).isValidToken(url)) {
                showLogoutUrlDialog();
                return true;
            }
            if (UrlChecks.isKeepUrl(WebViewActivity.this, url)) {
                showChangeAnotherAccountUrlDialog();
                return true;
            }
            if (shouldOpenBrowser(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DebugLog.warnWithThrowable(TAG, "", e);
                }
                return true;
            }
            return checkCallbackUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            isLoading = false;
            // The error view is hidden only when no error was raised during this load.
            if(!WebViewActivity.this.isErrorState()){
                WebViewActivity.this.findViewById(R.id.error).setVisibility(View.GONE);
            }
            stopProgressDialog();
            cancelWebViewTimer();

            // Called after the dialog and timer are stopped, so subclasses see a settled state.
            executeLoadComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            startProgressDialog();
            isLoading = true;
            // Clears any error left from a previous load so onPageFinished can hide the error
            // view.
            setErrorState(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * Defaults to true, so URLs with other schemes go to the browser. For an http or app scheme,
     * an accounts URL is logged and still opened outside. Any other URL stays in the WebView only
     * when UrlChecks trusts it.
     */
    protected boolean shouldOpenBrowser(String url) {
        boolean shouldBrowser = true;

        try {
            Uri uri = Uri.parse(url);
            if (UrlChecks.isHttpOrAppScheme(uri.getScheme())) {
                if (UrlChecks.isAccountsUrl(uri)) {
                    // カスタムログ送信(実行ポイント)
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.BLACKLIST_URL_TAP);
                } else {
                    // ホワイトリストURLチェック
                    shouldBrowser = !UrlChecks.isTrustedUri(uri);
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the checks leaves the answer true and logs the URL plus
            // recent history.
            try {
                SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.WEB_VIEW_WHITE_LIST_ERROR, url);
                DebugLog.info(TAG, url);

                int maxHistoryLines = 5;
                WebBackForwardList webList = mWebView.copyBackForwardList();
                int currentIndex = webList.getCurrentIndex();

                // Logs from the current entry backwards, at most six entries. With currentIndex 2
                // it logs 2, 1 and 0; with 10 it logs 10 down to 5.
                for (int i = 0; i <= Math.min(maxHistoryLines, currentIndex); i++) {
                    int offsetIndex = currentIndex - i;
                    WebHistoryItem historyItem = webList.getItemAtIndex(offsetIndex);
                    String info = offsetIndex + ". " + historyItem.getTitle() + " : " + historyItem.getUrl();
                    DebugLog.info(TAG, info);
                    SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.WEB_VIEW_WHITE_LIST_ERROR, info);
                }
            } catch (Exception i) {
            }
        }

        return shouldBrowser;
    }

    /**
     * Uses dismissAllowingStateLoss so it also works from onPause and error callbacks after state
     * is saved.
     */
    protected void stopProgressDialog() {
        ProgressDialogFragment dialogFragment
                = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}
