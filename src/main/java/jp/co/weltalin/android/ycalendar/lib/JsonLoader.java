/*
 * Fetches a JSON document, caches it as a private app file, and passes the parsed result to a
 * callback. Subclasses supply the URL, the cache file name and the parser. load does its work on a
 * new background thread, so callbacks are called off the caller's thread. Without isRefresh, an
 * existing cache file is parsed directly. Otherwise, or when no file exists, the body is streamed
 * from HttpConnector into the file and then read back through readFromFile. The outcome is
 * reported through one of the four callback methods.
 */
package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;

import app.util.DebugLog;
import app.util.JsonData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public abstract class JsonLoader {

    /**
     * onEmpty covers both a null from parseJson and a failed file read, because readFromFile
     * returns null in both cases.
     */
    public interface LoadCallback {
        void onHttpError(int responseCode);
        void onLoaded(JsonData jsonData);
        void onError();
        void onEmpty();
    }

    protected abstract String getUrl();
    protected abstract String getFileName();

    /**
     * Receives the file's lines joined with no separators, so a file holding {"a": on one line and
     * 1} on the next arrives as {"a":1}.
     */
    protected abstract JsonData parseJson(String jsonString);

    protected void load(final Context context, final LoadCallback callback, final boolean isRefresh) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                File cache = context.getFileStreamPath(getFileName());
                // A cache hit is used only when no refresh is asked for; a refresh always goes to
                // the network.
                if (cache.exists() && isRefresh == false) {
                    JsonData jsonData = readFromFile(context);
                    if (jsonData == null) {
                        callback.onEmpty();
                    } else {
                        callback.onLoaded(jsonData);
                    }
                    return;
                }

                FileOutputStream fos = null;
                InputStream is = null;
                // The body is not buffered, so it is written straight to disk in pieces; the
                // "appInfo" tag turns on the connector's error logging.
                HttpConnector.Response response = HttpConnector.getInstance().request("GET", getUrl(), false, "appInfo");

                // This returns before the cache file is opened, so an earlier cached copy survives
                // an HTTP error and the next non-refresh load can still read it.
                if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    callback.onHttpError(response.getStatusCode());
                    return;
                }

                try {
                    // connection
                    is = response.getStream();
                    // MODE_PRIVATE truncates any existing file of this name, which is the same
                    // file the cache variable points to.
                    fos = context.openFileOutput(getFileName(), Context.MODE_PRIVATE);

                    int size = 1024;
                    byte[] buffer = new byte[size];
                    int len;
                    int current = 0;
                    // HttpURLConnection reports -1 when the server sends no Content-Length.
                    int length = response.getContentLength();

                    // read
                    while (true) {
                        // Reading stops after getContentLength bytes or at end of stream. When the
                        // length is -1 (unknown), reading continues until end of stream.
                        if (length >= 0 && !(current < length)) {
                            break;
                        }
                        len = is.read(buffer);

                        // Any read under one byte ends the copy; -1 marks end of stream.
                        if (len < 1) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                        current += len;
                    }
                } catch (Exception e) {
                    DebugLog.warnWithThrowable("JsonGetterFromWeb", "", e);
                    // A partly written file is removed so that a later non-refresh load does not
                    // parse truncated data; a null stream also lands here through the failing read
                    // call.
                    if (fos != null) {
                        cache.delete();
                    }
                    callback.onError();
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            // failed.
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // failed.
                        }
                    }
                }

                // file
                if (!cache.exists()) {
                    callback.onError();
                    return;
                }

                // The freshly written file is parsed again from disk, so the network and cache
                // paths share one parsing route.
                JsonData jsonData = readFromFile(context);
                if (jsonData == null) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(jsonData);
                }
            }
        }).start();
    }

    /**
     * Returns null when the file cannot be opened or parseJson throws. A read error in the middle
     * of the file is only logged, and whatever was read before it is still parsed.
     */
    public JsonData readFromFile(Context context) {

        FileInputStream fis = null;
        try {
            // FILE
            fis = context.openFileInput(getFileName());

            // buffer
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            // read
            try {
                while (true) {
                    // readLine strips line terminators, which is why the text is joined with no
                    // separators.
                    if (!((line = bufferReader.readLine()) != null)) {
                        break;
                    }
                    sb.append(line);
                }
            } catch (IOException e) {
                DebugLog.warnWithThrowable("JsonGetterFromWeb", "", e);
            }

            return parseJson(sb.toString());

        } catch (IOException e) {
            DebugLog.warnWithThrowable("JsonGetterFromWeb", "", e);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("JsonGetterFromWeb", "", e);
        } finally {

            // close
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // failed.
                }
            }
        }

        // error
        return null;
    }
}
