/*
 * Shows the privacy policy in a web view. onCreate passes the screen name to the WidgetUpdater
 * from AppComponentFactory, sets up the web view from a layout and a menu resource id, and loads
 * the URL from generateUrl. onResume calls refreshWidget on that same object.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.WebViewActivity;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;

import app.analytics.ScreenName;

import app.calendar.api.WidgetUpdater;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class PoricySettingsActivity extends WebViewActivity {

    private WidgetUpdater pageTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageTracker = AppComponentFactory.createCalendarRepository(getApplication());
        pageTracker.setWidgetData(ScreenName.INFO_PRIVACY_POLICY);

        int layoutRes = 2131492937;
        int menuRes  = 2131755300;
        initWebView(layoutRes, menuRes);
        loadWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned in onCreate, which always runs before onResume, so it is non-null here.
        pageTracker.refreshWidget();
    }

    @Override
    protected String generateUrl() {
        return "https://privacy.example/";
    }

}
