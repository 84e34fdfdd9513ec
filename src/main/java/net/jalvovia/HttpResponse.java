/*
 * Mutable holder that HttpRequest fills with the header map, the status code and the raw body
 * bytes.
 */
package net.jalvovia;

import java.util.Map;

/**
 * HTTPレスポンスのヘッダと本文を保持します
 */
public class HttpResponse {

    private byte[] body;
    private Map headers;
    private int statusCode;

    public String getBodyText() {
        // Decodes with the platform default charset and throws NullPointerException if setBody was
        // never called.
        return new String(body);
    }

    public Map getHeaders() {
        return headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setStatusCode(int code) {
        this.statusCode = code;
    }
}
