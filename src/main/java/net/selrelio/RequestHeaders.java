/*
 * Builds the header map for a request. The constructor decides once, through HostChecker, whether
 * the host may receive a cookie, and formats the user agent from the command tag. getHeaders then
 * adds Cookie and User-Agent entries only when each one has a value.
 */
package net.selrelio;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import util.HostChecker;
import u6.LogFormatter;

/**
 * ヘッダを構築するクラスです
 */
public class RequestHeaders {

    private String cookie = null;
    private boolean cookieEnabled = false;
    private String userAgent = null;

    /**
     * @param host 対象のホストでなければCookieは付けないようにします
     */
    public RequestHeaders(final String host, final String rawUserAgent, final String rawCommandTag) {

        // For a host that HostChecker.isTargetHost rejects, cookieEnabled stays false, so
        // getHeaders never adds a Cookie header for it.
        cookieEnabled = isValid(host);
        // If either the user agent or the command tag is null, userAgent stays null and no
        // User-Agent header is sent.
        if(rawUserAgent != null && rawCommandTag != null) {
            userAgent = LogFormatter.formatMessage(rawCommandTag, rawUserAgent);
        }
    }

    private StringBuilder appendCookie(final StringBuilder cookie, final String value) {

        return appendPair(cookie, "A", value);
    }

    /**
     * Appends key=value followed by "; ", so a cookie value v yields "A=v; " with a trailing
     * separator; a null builder is passed back as null.
     */
    private StringBuilder appendPair(final StringBuilder builder, final String key, final String value) {

        if(builder == null) {
            return null;
        }

        builder.append(key);
        builder.append("=");
        builder.append(value);
        builder.append("; ");

        return builder;
    }

    private String buildCookieHeader() {

        StringBuilder cookieBuilder = new StringBuilder();

        // A null cookie produces an empty string, which getHeaders treats as no header.
        if(cookie != null) {
            appendCookie(cookieBuilder, cookie);
        }

        return cookieBuilder.toString();
    }

    private static boolean isValid(final String host) {
        return HostChecker.isTargetHost(host);
    }

    /**
     * headerを取得します。
     */
    public Map<String, String> getHeaders() {

        // A new map is created on each call, so a caller can change it without affecting later
        // calls.
        final Map<String, String> headers = new HashMap<String, String>();

        if(cookieEnabled && cookie != null) {

            final String headerValue = buildCookieHeader();
            // TextUtils.isEmpty treats null and "" alike, so an empty built value adds nothing.
            if(!TextUtils.isEmpty(headerValue)) {
                headers.put("Cookie", headerValue);
            }
        }

        if(!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        return headers;
    }
}
