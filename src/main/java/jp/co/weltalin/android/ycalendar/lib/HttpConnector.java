/*
 * Performs one HTTP request per call through a lazily created shared instance and packs the
 * outcome into a Response. request opens a connection through HttpUtil and applies a fixed
 * encoding header, the method, 30-second timeouts and any extra headers. It then records status,
 * message, content length and headers before it touches the body. The body is either copied whole
 * into a byte array or left as an open stream in the Response for the caller to read and close.
 * When the caller tags the call as "appInfo", non-200 replies and thrown exceptions are also sent
 * to the event logger as HTTP connection errors.
 */
package jp.co.weltalin.android.ycalendar.lib;

import app.log2.EventCode;
import app.log2.EventLogger;
import app.util.DebugLog;
import app.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpConnector {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static HttpConnector instance = null;
    /**
     * Both timeouts are in milliseconds, so each limit is 30 seconds.
     */
    private final int readTimeout = 30000;
    private int connectTimeout = 30000;

    /**
     * Extra request properties copied onto each connection when non-null; while null, only the
     * fixed header set in request is sent.
     */
    private HashMap<String, String> requestHeaders = null;

    public static HttpConnector getInstance() {
        if (instance != null) return instance;

        instance = new HttpConnector();
        return instance;
    }

    private HttpConnector() {
    }

    /**
     * Never throws. Any failure is logged and returns a Response whose status code stays 0 if no
     * status was read. The caller then sees a non-200 code, such as onHttpError(0) in JsonLoader.
     * With bufferBody true the whole body is buffered; otherwise the open stream is handed to the
     * caller.
     */
    public Response request(String method, String strUrl, boolean bufferBody, String from) {
        Response res = new Response();

        try {
            // connection
            URL url = new URL(strUrl);
            HttpURLConnection con = HttpUtil.openConnection(url);
            // Asking for an uncompressed body keeps the bytes read from the stream in line with
            // the Content-Length that JsonLoader counts against.
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setRequestMethod(method);
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);

            // header
            if (requestHeaders != null) {
                for (HashMap.Entry<String, String> entrySet : requestHeaders.entrySet()) {
                    con.setRequestProperty(entrySet.getKey(), entrySet.getValue());
                }
            }

            con.connect();

            Map<String, List<String>> headers = con.getHeaderFields();

            // Only the "appInfo" tag reports a non-200 status here; a null or any other tag skips
            // logging but still gets the status in the Response.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK && from != null) {
                if (from.equals("appInfo")) {
                    HttpConnException exception = new HttpConnException(
                        new HttpConnException.ErrorType.Api(con.getResponseCode()),
                        "from=appInfo"
                    );
                    EventLogger.sendErrorEventWithDetails(
                        EventCode.ErrorCode.HTTP_CONN_ERROR, "err", exception, null, "from=appInfo"
                    );
                }
            }

            // parse
            res.setStatusCode(con.getResponseCode());
            res.setStatusMessage(con.getResponseMessage());
            res.setContentLength(con.getContentLength());

            if (headers != null) {
                // Each header name is collapsed to one value, because getHeaderField returns the
                // last value when a name repeats.
                Iterator<String> iterator = headers.keySet().iterator();
                HashMap<String, String> headerMap = new HashMap<>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    headerMap.put(key, con.getHeaderField(key));
                }
                res.setHeaders(headerMap);
            }

            // HttpURLConnection throws here for error statuses such as 404. The status code was
            // already stored above, so the caller still sees the real code and not 0.
            InputStream is = con.getInputStream();

            // When the stream is not buffered, it stays open, and the caller that takes it from
            // getStream owns closing it; JsonLoader does so in its finally block.
            if (is != null && bufferBody) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 only at end of stream, so a zero-length read just loops
                    // again.
                    while ((len = is.read(buffer)) >= 0) {
                        baos.write(buffer, 0, len);
                    }

                    res.setBody(baos.toByteArray());
                } finally {
                    is.close();
                }
            } else {
                res.setStream(is);
            }

        } catch (Exception e) {
            // Network or parse failures land here, leaving every Response field not yet set at its
            // default.
            DebugLog.warnWithThrowable("HttpConn", "", e);
            if (from != null) {
                if (from.equals("appInfo")) {
                    HttpConnException exception = new HttpConnException(
                        e, HttpConnException.ErrorType.Network.INSTANCE
                    );
                    EventLogger.sendErrorEventWithDetails(
                        EventCode.ErrorCode.HTTP_CONN_ERROR, "err", exception, null, "from=appInfo"
                    );
                }
            }
        }
        return res;
    }

    /**
     * Defaults are status 0, length 0, an empty header map and null body and stream, so a failed
     * request still returns a usable object. As an inner class, each Response holds a reference to
     * the shared connector.
     */
    public class Response {
        private int statusCode = 0;
        private int contentLength = 0;
        private String statusMessage = "";
        private HashMap<String, String> headers = new HashMap<>();
        private byte[] body = null;
        private InputStream stream = null;

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public void setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
        }

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }

        public void setContentLength(int contentLength) {
            this.contentLength = contentLength;
        }

        public int getContentLength() {
            return contentLength;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }
    }
}
