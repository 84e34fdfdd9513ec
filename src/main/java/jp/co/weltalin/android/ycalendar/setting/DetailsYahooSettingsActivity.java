/*
 * Shows a fixed terms page in the shared web view screen: onCreate sets up the layout and title,
 * then loadWebView loads the page whose address generateUrl returns.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.WebViewActivity;

/**
 * The terms of service page (usage information).
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class DetailsYahooSettingsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and title are set before loading begins.
        initWebView(R.layout.activity_web_view, R.string.settings_terms_title);
        loadWebView();
    }

    @Override
    protected String generateUrl() {
        // The address is fixed and never read from the intent, unlike the FAQ and notice screens.
        return "https://guide.example/terms/";
    }
}
