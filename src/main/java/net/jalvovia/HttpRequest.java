/*
 * Performs blocking GET and POST requests over HttpURLConnection and returns the status, header
 * map and whole body as an HttpResponse. openConnection sets the shared options, and both request
 * methods read the body into memory in 8 KB chunks. An error status is detected through the
 * FileNotFoundException that getInputStream throws, and the error stream is then read instead. GET
 * returns normally for 404 but rethrows for other error statuses, while POST rethrows for every
 * error status.
 */
package net.jalvovia;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.deeplink.UrlUtils;
import app.request.Logger;

/**
 * HttpURLConnectionをラップします。リダイレクトはフォローしません。
 */
public class HttpRequest {

    protected static HttpURLConnection openConnection(String urlString) throws IOException {

        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so a 3xx reply comes back as it is, with its Location header
        // left in the response headers.
        connection.setInstanceFollowRedirects(false);
        connection.setUseCaches(false);
        // Both timeouts are 3000 ms; a slow connect or a stalled read ends in a
        // SocketTimeoutException, which is an IOException.
        connection.setReadTimeout(3000);
        connection.setConnectTimeout(3000);
        return connection;
    }

    /**
     * @return ヘッダと本文をまとめたHttpResponseを返します。エラー時はFileNotFoundExceptionとして
     * 返ってくる場合があるので明示的にハンドリングします。
     */
    public static HttpResponse get(String url) throws IOException {
        // A null token means that no Authorization header is added.
        return getWithToken(url, null);
    }

    /**
     * 認証付きGETリクエストを行います
     */
    public static HttpResponse getWithToken(String url, String bearerToken) throws IOException {

        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("GET");

        if(bearerToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + bearerToken);
        }
        connection.connect();

        HttpResponse response = new HttpResponse();
        // getHeaderFields makes the connection wait for the response, so the headers and status
        // are known before any body is read.
        response.setHeaders(connection.getHeaderFields());

        int responseCode = connection.getResponseCode();
        response.setStatusCode(responseCode);

        BufferedInputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            input = new BufferedInputStream(connection.getInputStream());
            output = new ByteArrayOutputStream();

            byte[] buf = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, and each chunk of up to 8192 bytes is
            // appended, so the whole body ends up held in memory.
            while((length = input.read(buf)) != -1) {
                output.write(buf, 0, length);
            }
            response.setBody(output.toByteArray());
            connection.getInputStream().close();

        } catch(FileNotFoundException fe) {

            // This path is reached on an error status; the body sent with the error is read from
            // getErrorStream instead, so that it can be logged and returned.
            input = new BufferedInputStream(connection.getErrorStream());
            output = new ByteArrayOutputStream();

            byte[] buf = new byte[8192];
            int length;
            while((length = input.read(buf)) != -1) {
                output.write(buf, 0, length);
            }
            response.setBody(output.toByteArray());
            Logger.error("HttpRequest", "GET Request failed. Status:" + responseCode);
            Logger.debug("HttpRequest", "Header:" + response.getHeaders().toString() + " Body: " + response.getBodyText());

            connection.getErrorStream().close();
            // Example: a 500 reply rethrows fe after its body has been logged, while a 404 reply
            // falls through and returns a response with statusCode 404 and the error body.
            if(responseCode != 404) {
                // 404の場合は例外を投げずにレスポンスを返す
                throw fe;
            }
        } catch(IOException e) {
            // Any other I/O failure is logged with its stack trace and rethrown after any error
            // stream has been closed.
            Logger.errorWithStackTrace("HttpRequest", "GET Request failed.", e);

            if(connection.getErrorStream() != null) {
                connection.getErrorStream().close();
            }
            throw e;

        } finally {
            // disconnect runs on every path, including the rethrows above, and the streams are
            // closed after it.
            connection.disconnect();
            if(input != null) {
                input.close();
            }
            if(output != null) {
                output.close();
            }
        }

        return response;
    }

    public static HttpResponse post(String url, Map<String, String> params) throws IOException {
        return postWithToken(url, params, null);
    }

    /**
     * 認証付きPOSTリクエストを行います
     */
    public static HttpResponse postWithToken(String url, Map<String, String> parameters, String bearerToken) throws IOException {

        // The parameters are encoded before the connection is opened, so that Content-Length can
        // be computed from the finished string.
        String paramsEncoded = UrlUtils.encodeQuery(parameters);
        HttpURLConnection connection = openConnection(url);

        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Length", "" + Integer.toString(paramsEncoded.getBytes().length));

        if(bearerToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + bearerToken);
        }

        BufferedWriter writer = null;
        OutputStream output = null;

        try {
            // Opening the output stream starts the request; the body must be fully written and the
            // stream closed before the response is read below.
            output = connection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
            writer.write(paramsEncoded);

        } finally {
            if(writer != null) {
                writer.flush();
            }
            if(writer != null) {
                writer.close();
            }
            if(output != null) {
                output.close();
            }
        }

        // connect has no effect at this point, because the output stream has already opened the
        // connection.
        connection.connect();

        HttpResponse response = new HttpResponse();
        response.setHeaders(connection.getHeaderFields());

        int status = connection.getResponseCode();
        response.setStatusCode(status);

        BufferedInputStream input = null;
        ByteArrayOutputStream buffer = null;

        try {
            input = new BufferedInputStream(connection.getInputStream());
            buffer = new ByteArrayOutputStream();

            byte[] byteBuffer = new byte[8192];
            int length;
            while((length = input.read(byteBuffer)) != -1) {
                buffer.write(byteBuffer, 0, length);
            }
            response.setBody(buffer.toByteArray());
            connection.getInputStream().close();

        } catch(FileNotFoundException fe) {

            input = new BufferedInputStream(connection.getErrorStream());
            buffer = new ByteArrayOutputStream();

            byte[] byteBuffer = new byte[8192];
            int length;
            while((length = input.read(byteBuffer)) != -1) {
                buffer.write(byteBuffer, 0, length);
            }
            response.setBody(buffer.toByteArray());

            Logger.error("HttpRequest", "POST Request failed. (" + status + ")");
            Logger.debug("HttpRequest", "Header:" + response.getHeaders().toString() + " Body: " + response.getBodyText());

            connection.getErrorStream().close();
            // Unlike getWithToken, every error status, including 404, is rethrown, so a caller
            // never receives an HttpResponse for a failed POST.
            throw fe;
        } catch(IOException e) {
            // Unlike the GET path, no stack trace is logged here, only the status read above.
            Logger.error("HttpRequest", "POST Request failed. (" + status + ")");

            if(connection.getErrorStream() != null) {
                connection.getErrorStream().close();
            }
            throw e;

        } finally {
            connection.disconnect();

            if(input != null) {
                input.close();
            }
            if(buffer != null) {
                buffer.close();
            }
        }

        return response;
    }
}
