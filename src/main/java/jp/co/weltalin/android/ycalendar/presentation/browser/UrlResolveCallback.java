package jp.co.weltalin.android.ycalendar.presentation.browser;

/** The outcome of {@link UrlResolver#resolve}. */
public interface UrlResolveCallback {

    /** The page was opened. */
    void onResolved();

    /** The page could not be opened; the caller may show it in its own web view. */
    void onError(Exception e);
}
