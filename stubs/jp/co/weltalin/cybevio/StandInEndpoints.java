package jp.co.weltalin.cybevio;

/**
 * Stand-in for the login SDK's endpoint configuration (the SDK itself can't be had). The SDK
 * names its token and user-info URLs on the vendor's hosts; the system property
 * {@code cybevio.login.baseUrl} (e.g. {@code http://127.0.0.1:PORT}) replaces their scheme and
 * host, so the stand-in talks to the local login server of {@code stubs/server/LoginServer}.
 */
public final class StandInEndpoints {
    public static final String BASE_URL_PROPERTY = "cybevio.login.baseUrl";
    /** Token endpoint path of the SDK. */
    public static final String TOKEN_URL = "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/token";

    private StandInEndpoints() {
    }

    /** The URL with its scheme and host replaced by the setting, when it is set. */
    public static String resolve(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int slash = start < 0 ? -1 : url.indexOf('/', start + 3);
        String path = slash < 0 ? "" : url.substring(slash);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) + path : base + path;
    }
}
