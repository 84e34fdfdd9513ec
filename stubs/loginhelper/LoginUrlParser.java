package loginhelper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the login SDK's parser of tokens and login URLs. A token is valid when it is not
 * empty (an ID token must have the three dot-separated JWT parts). A login URL is an http(s) URL;
 * its "service_url" and "prompt" (select_account, login, logout) parameters are read.
 */
public class LoginUrlParser {
    private final String value;

    public LoginUrlParser(String value) {
        this.value = value;
    }

    public boolean isValidAccessToken() {
        return !TextUtils.isEmpty(value);
    }

    public boolean isValidIdToken() {
        return !TextUtils.isEmpty(value) && value.split("\\.", -1).length == 3;
    }

    private Uri uri() {
        return value == null ? null : Uri.parse(value);
    }

    public boolean isValid() {
        Uri uri = uri();
        return uri != null && ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public String getServiceUrl() {
        Uri uri = uri();
        return uri == null ? null : uri.getQueryParameter("service_url");
    }

    /** The service URL the login URL names (its "service_url" parameter), null when none. */
    public String parse() {
        return getServiceUrl();
    }

    private String prompt() {
        Uri uri = uri();
        return uri == null ? null : uri.getQueryParameter("prompt");
    }

    public boolean isAccountSelect() {
        return "select_account".equals(prompt());
    }

    public boolean isForceLogin() {
        return "login".equals(prompt());
    }

    public boolean isLogout() {
        return "logout".equals(prompt());
    }
}
