/*
 * Small HTTP helpers. openConnection casts the URL's connection, which throws ClassCastException
 * for non-HTTP schemes. buildClient returns a new default OkHttp client on each call.
 */
package app.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    private static final String TAG = "r";

    public static HttpURLConnection openConnection(URL url) throws IOException {
        DebugLog.info(TAG, "openHttpsURLConnection url=" + url);
        return (HttpURLConnection) url.openConnection();
    }

    public static okhttp3.OkHttpClient buildClient() {
        return new okhttp3.OkHttpClient.Builder().build();
    }
}
