/*
 * Shows the fixed opinions and requests form in the shared web view screen: onCreate sets up the
 * layout and title, then loadWebView loads the address generateUrl returns.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.WebViewActivity;

/**
 * The opinions and requests page (settings menu, 'request').
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class MailSettingsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and title are set up before loading begins.
        initWebView(R.layout.activity_web_view, R.string.settings_mail_title);
        loadWebView();
    }

    @Override
    protected String generateUrl() {
        // The address is fixed; nothing from the intent changes it.
        return "https://support.example/form/s/SccCalendar";
    }
}
