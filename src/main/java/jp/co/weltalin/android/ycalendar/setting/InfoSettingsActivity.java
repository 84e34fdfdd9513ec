/*
 * Shows the notice list or one notice in the shared web view screen. The two-argument newIntent
 * adds an address under INTENT_KEY_URL to the plain intent, and generateUrl reads it back when the
 * page loads, falling back to URL_NOTICE_LIST. The one-argument newIntent carries no extra, so it
 * opens the list.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.WebViewActivity;

/**
 * The announcements (お知らせ) page: the list of notices, or one notice when a URL is given.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class InfoSettingsActivity extends WebViewActivity {
    private static final String INTENT_KEY_URL = "INTENT_KEY_URL";
    private static final String URL_NOTICE_LIST = "https://info-calendar.example/app/and/notice/";

    public static Intent newIntent(Context context) {
        return new Intent(context, InfoSettingsActivity.class);
    }

    /**
     * A null or empty URL opens the notice list.
     */
    public static Intent newIntent(Context context, String url) {
        // Reuses the plain factory so both intents name the same activity.
        Intent intent = newIntent(context);
        intent.putExtra(INTENT_KEY_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(R.layout.activity_web_view, R.string.settings_info_title);
        loadWebView();
    }

    @Override
    protected String generateUrl() {
        String url = getIntent() != null ? getIntent().getStringExtra(INTENT_KEY_URL) : null;
        // Null and empty both fall back: newIntent(context, "") opens the list, as does
        // newIntent(context); any other string is loaded as it stands.
        return url == null || url.isEmpty() ? URL_NOTICE_LIST : url;
    }
}
