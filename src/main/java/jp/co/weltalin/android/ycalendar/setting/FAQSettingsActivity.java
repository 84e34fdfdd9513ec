/*
 * Opens help pages in the shared web view screen. Callers build the intent through one of the four
 * public factories, each handing a fixed address to newIntent, which stores it under
 * INTENT_KEY_URL. When the page loads, generateUrl reads that extra back, and an intent that lacks
 * it falls back to the top page.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.WebViewActivity;

/**
 * The help (FAQ) pages. The page comes from the "INTENT_KEY_URL" extra; without it the help top
 * page opens.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class FAQSettingsActivity extends WebViewActivity {
    // The key only has to match between newIntent and generateUrl, both in this class.
    private static final String INTENT_KEY_URL = "INTENT_KEY_URL";
    private static final String URL_TOP = "https://faq.example/guide";
    private static final String URL_EVENT_CALENDAR = "https://faq.example/guide/event-calendar/";
    private static final String URL_SYNC_PROMOTION = "https://faq.example/guide/sync/";
    private static final String URL_SYNC_PROMOTION_LOGIN = "https://faq.example/guide/sync/login/";

    public static Intent newIntentForTopPage(Context context) {
        return newIntent(context, URL_TOP);
    }

    public static Intent newIntentForEventCalendar(Context context) {
        return newIntent(context, URL_EVENT_CALENDAR);
    }

    public static Intent newIntentForSyncPromotionHelp(Context context) {
        return newIntent(context, URL_SYNC_PROMOTION);
    }

    public static Intent newIntentForSyncPromotionLoginHelp(Context context) {
        return newIntent(context, URL_SYNC_PROMOTION_LOGIN);
    }

    // Kept private, so the public factories above are the way this class offers to choose a page.
    private static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, FAQSettingsActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(R.layout.activity_web_view, R.string.settings_faq_title);
        loadWebView();
    }

    @Override
    protected String generateUrl() {
        // A null intent and a missing extra both give null here.
        String url = getIntent() != null ? getIntent().getStringExtra(INTENT_KEY_URL) : null;
        // Only null falls back to the top page; unlike InfoSettingsActivity, an empty string is
        // passed on as the address.
        return url != null ? url : URL_TOP;
    }
}
