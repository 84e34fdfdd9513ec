package web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Stand-in for the login SDK's WebView setup: JavaScript and DOM storage for its pages. */
public final class WebViewSetup {
    private WebViewSetup() {
    }

    public static void setUp(WebView webView, boolean enableJavaScript) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(enableJavaScript);
        settings.setDomStorageEnabled(true);
    }
}
