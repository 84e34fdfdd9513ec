package app.login;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.cybevio.StandInEndpoints;
import jp.co.weltalin.cybevio.YJLoginManager;

/**
 * Stand-in for the login SDK's authorization on its sign-in page: a WebView loads the
 * authorization URI (host set by {@code cybevio.login.baseUrl}); when the page redirects to the
 * app's scheme, the redirect is read as {@link NativeAuthHelper} reads it and the listener is told.
 */
public class WebAuthHelper {
    private final FragmentActivity activity;
    private WebView webView;

    public WebAuthHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void start(Uri authUri, final AuthorizationListener listener) {
        final String scheme = YJLoginManager.getInstance().getCustomUriScheme();
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                if (scheme != null && url.toString().startsWith(scheme)) {
                    NativeAuthHelper.deliver(url, listener);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(StandInEndpoints.resolve(authUri.toString()));
    }

    public WebView getWebView() {
        return webView;
    }
}
