/*
 * Shows the fixed guidelines page in the shared web view screen: onCreate sets up the layout and
 * title, then loadWebView loads the address that generateUrl returns.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.WebViewActivity;

/**
 * The usage guidelines page (usage information).
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class GuideLinesSettingsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and title are set up before loading begins.
        initWebView(R.layout.activity_web_view, R.string.settings_guidelines_title);
        loadWebView();
    }

    @Override
    protected String generateUrl() {
        // A fixed address that never depends on the intent.
        return "https://guide.example/guideline/";
    }
}
