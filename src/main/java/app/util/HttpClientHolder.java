/*
 * Builds one OkHttpClient through HttpUtil.buildClient on first use and returns that cached
 * instance on later calls.
 */
package app.util;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        OkHttpClient current = client;
        if (current != null) {
            return current;
        }
        client = HttpUtil.buildClient();
        return client;
    }
}
