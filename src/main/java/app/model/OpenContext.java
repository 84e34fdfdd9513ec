package app.model;

import android.net.Uri;

/**
 * What is about to be opened for a deep link: the matched target, the URI the link was opened
 * with, and the URL that will be opened (the app URI or the store URL).
 */
public class OpenContext {
    private final AppTarget appTarget;
    private final Uri uri;
    private final String openUrl;

    public OpenContext(AppTarget appTarget, Uri uri, String openUrl) {
        this.appTarget = appTarget;
        this.uri = uri;
        this.openUrl = openUrl;
    }

    public AppTarget getAppTarget() {
        return appTarget;
    }

    public Uri getUri() {
        return uri;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
