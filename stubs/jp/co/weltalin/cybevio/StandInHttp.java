package jp.co.weltalin.cybevio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the login SDK's HTTP helper: one form POST or bearer GET over
 * HttpURLConnection, giving the status and the body text.
 */
public final class StandInHttp {
    public final int status;
    public final String body;

    private StandInHttp(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public static StandInHttp postForm(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(StandInEndpoints.resolve(url)).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    public static StandInHttp getWithBearer(String url, String accessToken) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(StandInEndpoints.resolve(url)).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (accessToken != null) {
                conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static StandInHttp read(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                byte[] b = new byte[4096];
                int n;
                while ((n = is.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
            }
        }
        return new StandInHttp(status, new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    public static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
