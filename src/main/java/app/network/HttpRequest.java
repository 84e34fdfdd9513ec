/*
 * Runs one HTTP request per execute call through OkHttp and keeps the last Response in a field
 * that getHeader and getResponseStream read. Each execute closes the previous response, derives a
 * client from the shared one with fixed timeouts, adds every header from the map, and returns the
 * status code. Known connection errors are wrapped in ApppkgcalException and other IOExceptions
 * are rethrown. getResponseStream reads the body, logs it line by line, and returns it as an
 * in-memory stream, so the network body is consumed.
 */
package app.network;

import app.util.DebugLog;
import app.util.HttpClientHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpRequest {
    private static final String TAG = "b";
    /**
     * Holds the result of the latest execute; it is null before the first call and is replaced
     * each time.
     */
    protected Response response = null;

    /**
     * Supplies the HTTP method name that execute passes to OkHttp.
     */
    static public interface RequestMethod {
        public String getName();
    }

    // Wraps known connection errors in ApppkgcalException, rethrows the others.
    private void handleIOException(IOException e) throws IOException, ApppkgcalException {
        String errorMessage = null;

        // The message is lowercased with Locale.ENGLISH so the prefix check does not depend on the
        // device locale; a null message becomes empty and is rethrown unchanged.
        if (e.getMessage() != null) {
            errorMessage = e.getMessage().toLowerCase(Locale.ENGLISH);
        } else {
            errorMessage = "";
        }

        if (errorMessage.startsWith("unexpected end of stream on connection")
                || errorMessage.startsWith("response code for connect: 404")) {
            // Both branches throw, so control never returns normally from this method to execute.
            throw new ApppkgcalException(e, false);
        } else {
            throw e;
        }
    }

    /**
     * Get header information
     *
     * @param key Name of header
     * @return Return value of header.
     */
    public String getHeader(String key) {
        // Only valid after execute; OkHttp's header(key, null) returns null when the header is
        // absent.
        return response.header(key, null);
    }

    public InputStream getResponseStream() throws IOException {
        if (response == null) {
            return null;
        }
        // With Response, the stream contained is closed here
        InputStream responseStream = response.body().byteStream();
        // The body is decoded with the reader's default charset, then re-encoded as UTF-8 below.
        InputStreamReader isr = new InputStreamReader(responseStream);
        BufferedReader buffer = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        try {
            String line = buffer.readLine();
            DebugLog.info(TAG, "ResponseBody=");
            final int logLevel = 1;
            while (null != line) {
                sb.append(line);
                DebugLog.logInternal(TAG, line, logLevel);
                line = buffer.readLine();
                if (null != line) {
                    // A newline is added only between lines, so the copy has no trailing newline
                    // and CRLF endings come back as plain LF.
                    sb.append('\n');
                }
            }
        } finally {
            buffer.close();
            responseStream.close();
        }

        // The returned stream is an in-memory copy, so callers can read it after the network body
        // is closed.
        return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));

    }

    /**
     * Parses the response with the given handler. Does nothing by default.
     *  @param handler XML parser
     */
    public void parseResponse(ContentHandler handler)
            throws IOException, ParserConfigurationException, SAXException {
    }

    public int execute(URL url, HttpRequest.RequestMethod requestMethod, Map<String,String> headers, RequestBody requestBody)
            throws IOException, ApppkgcalException {
        DebugLog.info(TAG, "request " + requestMethod.getName() + " " + url.toString());

        // クリア
        if (response != null) {
            // Closing the previous response releases its connection before the field is reused.
            response.close();
        }
        response = null;
        Request.Builder request = new Request.Builder()
                .url(url);
        request.method(requestMethod.getName(), requestBody);
        // HTTPヘッダ設定
        for (String key : headers.keySet()) {
            String header = headers.get(key);
            request.addHeader(key, header);
            // The Authorization value is masked in the log; every other header is logged as sent.
            DebugLog.info(TAG, "Header= " + key + ": " + ("Authorization".equalsIgnoreCase(key) ? "***" : header));
        }
        // リクエスト実行
        long execstart = System.currentTimeMillis();
        try {
            // newBuilder keeps the shared client's settings but applies a 10-second connect
            // timeout and 60-second write and read timeouts to this request.
            OkHttpClient client = HttpClientHolder.getClient()
                    .newBuilder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .build();

            response = client.newCall(request.build()).execute();

        } catch (IOException e) {
            handleIOException(e);
        }
        long execend = System.currentTimeMillis();
        DebugLog.info(TAG, "ExecTime=" + (execend - execstart));
        // レスポンスコード取得
        final int responseCode = response.code();
        DebugLog.info(TAG, "ResponceCode= " + responseCode);
        return responseCode;
    }
}
