package app.model;

import android.net.Uri;

/**
 * What a deep-link open is about to launch: the matched rule, the URI to open and the URL shown
 * for it (the app URI itself, or the store URL when the app is missing).
 */
public class OpenContext {
    private final AppTarget appTarget;
    private final Uri uri;
    private final String url;

    public OpenContext(AppTarget appTarget, Uri uri, String url) {
        this.appTarget = appTarget;
        this.uri = uri;
        this.url = url;
    }

    public AppTarget getAppTarget() {
        return appTarget;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }
}
