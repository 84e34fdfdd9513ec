/*
 * Builds batches of log rows and posts them to a collector over HTTP, either on a worker pool or
 * directly. enqueue hands a JSONArray to the executor, whose task calls send. send calls
 * sendInternal, gives the sent ids to the configured callback when the server accepted the batch,
 * and then clears the static sending flag. sendInternal refreshes the shared common parameters
 * (device, app, advertising id, duid) and wraps them with the rows. It gzips the JSON when it can,
 * adds cookie and token headers, posts the body, and passes the status and body to the config.
 * commonParams is static and guarded by paramLock, so parameters added through addParam stay in
 * place across sends until they are removed.
 */
package jp.co.weltalin.android.customlog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;

import jp.co.weltalin.android.ads.acookie.YJACookieLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDKから蓄積されたログ送信（CLBへのリクエスト）処理を行います。
 */
class LogSender {
    /**
     * clientVersion is the same string as sdkVersion, read once when the class loads. It is sent
     * as the clSdkv query value, while sdkVersion goes into _cl_version.
     */
    private static final String sdkVersion = CustomLogger.getSdkVersion();
    private static final String clientVersion = sdkVersion;

    /** ログ送信処理中かどうかのフラグ */
    private static volatile boolean sending = false;
    /** commonParams書き込み排他のためのオブジェクト */
    private static final Object paramLock = new Object();
    /** sending書き込み排他のためのオブジェクト */
    private static final Object sendLock = new Object();

    /** 共通ログパラメタデータ */
    private static JSONObject commonParams;
    /** アクセストークン */
    private String accessToken;

    /** シングルトンインスタンス */
    protected static LogSender instance;
    /** 広告識別子プロバイダ */
    AdvertisingIdProvider adInfo;

    /** アプリ設定 */
    private LogConfig config = null;
    /** リクエストキュー */
    private LinkedBlockingQueue<Runnable> queue = null;
    /** ログ送信用スレッドプール */
    private ThreadPoolExecutor executor = null;

    /**
     * デフォルトその1
     */
    public LogSender() {
        // If any step throws, the error is only logged and the remaining fields stay null. Later
        // sends then fail inside their own catch blocks.
        try {
            config = LogConfig.create();
            queue = new LinkedBlockingQueue<Runnable>();
            // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the
            // core size only when the queue rejects a task. So at most two sends run at once, and
            // later batches wait in order.
            executor = new ThreadPoolExecutor(2, 4, 90, TimeUnit.SECONDS, queue);
        } catch (Exception e) {
            Logger.logError(Logger.getStackTrace(e));
        }
    }

    /**
     * Content-Typeの値を返します。 <br>
     * isGzipの値に応じて以下をセットします。 <br>
     * trueの場合 -&gt; "application/gzip" <br>
     * falseの場合 -&gt; "application/json"
     * 
     * @param isGzip Gzip圧縮するかどうか。
     * @return Content-Typeの値。
     */
    private String contentType(boolean isGzip) {
        // The choice must match the body. sendInternal passes true only after gzip succeeded, and
        // buildUrl sets clCmp from the same flag.
        return isGzip ? "application/gzip" : "application/json";
    }

    /**
     * パラメータ作成（Advertising Params）
     */
    private void addAdvertisingParams() {
        // Builds the shared defaults first, so the advertising keys go into a populated object
        // rather than into null.
        if (commonParams == null) {
            buildCommonParams();
        }

        synchronized (paramLock) {
            try {
                if (adInfo != null) {
                    // パラメータ作成 （Google Play service 広告情報）
                    String advertisingId = adInfo.getAdvertisingId();
                    Boolean isAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                    // Both keys are written only when the id is non-empty and the limit flag is
                    // known. Otherwise any values from an earlier send stay in commonParams
                    // unchanged.
                    if (Logger.isNotEmpty(advertisingId) && isAdTrackingEnabled != null) {
                        commonParams.put("_diaidu", advertisingId);
                        // DeviceInfo turns the limit-ad-tracking flag into the opt-out value that
                        // is sent as _diaidoo.
                        commonParams.put("_diaidoo", DeviceInfo.getAdvertisingOptOut(isAdTrackingEnabled));
                    }
                }
            } catch (Exception e) {
                Logger.logError("batch params 作成失敗(GooglePlayService AdvertisingID)（ログの送信処理は継続されます）");
                Logger.logError(Logger.getStackTrace(e));
            }
        }
    }

    /** ACookie取得 **/
    private String getAcookie() {
        String cookies = null;
        String message = "YJACookieLibraryクラスが見つかりません。ACookieは取得されません。";
        // Any Throwable is caught, including a class missing at run time, so log sending continues
        // without the ACookie.
        try {
            YJACookieLibrary library = YJACookieLibrary.a;
            Class t = YJACookieLibrary.class;
            // getValueはstaticメソッドとして呼び出す
            Object o = t.getMethod("getValue").invoke(null);
            cookies = (String) o;
            // An empty cookie becomes null, because sendInternal checks only for null before
            // adding the header.
            if (cookies != null && cookies.isEmpty()) {
                cookies = null;
            }
            return cookies;
        } catch (Throwable e) {
            Logger.logDebug("ACookie取得時に予期せぬエラーが発生しましたため、ACookieは取得されません。");
            message = Logger.getStackTrace(e);
        }
        // Reached only after a failure, so message holds the stack trace rather than the default
        // text.
        Logger.logDebug(message);
        return null;
    }

    /**
     * シングルトンを取得します。
     * 
     * @return シングルトンインスタンス。
     */
    static synchronized LogSender getInstance() {
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance.
        if (instance == null) {
            instance = new LogSender();
        }
        return instance;
    }

    /**
     * ログの送信処理実行中かどうかを判定します.
     * 
     * @return 実行中の場合はtrue、それ以外はfalseを返します。
     */
    protected static boolean isSending() {
        synchronized (sendLock) {
            return sending;
        }
    }

    /**
     * ログの送信処理のフラグをセットします。
     * 
     * @param isSending セットするフラグ。
     */
    protected static void setSending(boolean isSending) {
        // send clears the flag when it finishes, and enqueue also clears it when the executor
        // refuses the task.
        synchronized (sendLock) {
            sending = isSending;
        }
    }

    /**
     * パラメータ作成（_duid)
     */
    private void addDuidParams() {
        if (commonParams == null) {
            buildCommonParams();
        }

        synchronized (paramLock) {
            try {
                // パラメータ作成 （特機ID)
                DuidProvider idProvider = new DuidProvider(config.context);
                commonParams.put("_duid", idProvider.getDuid());
            } catch (Exception e) {
                Logger.logError("updateBatchParams 失敗（ログの送信処理は継続されます）");
                Logger.logError(Logger.getStackTrace(e));
            }

        }
    }

    /**
     * sendInternal reads the status only through this method, so overriding it changes how every
     * response is classified.
     */
    int readResponseCode(HttpURLConnection conn) throws IOException {
        return conn.getResponseCode();
    }

    /**
     * 送信先URLを組み立てます。
     * 
     * @param isGzip Gzip圧縮の有無。
     * @param timestamp ログ送信処理のタイムスタンプ。
     * @return 送信先URL。
     */
    String buildUrl(final boolean isGzip, final String timestamp) {
        StringBuilder sb = new StringBuilder(256);

        // The scheme follows config.isHttps(), which also decides whether an Authorization header
        // is sent.
        sb.append(config.isHttps() ? "https://" : "http://");
        // host is the static value last set through setHost and is shared by all instances.
        sb.append(host);
        sb.append("/api/v1/clb");

        sb.append("?clSdk=");
        sb.append("cl-android");

        sb.append("&clSdkv=");
        sb.append(clientVersion);

        // clAid is left out when the config has no context.
        if (config.context != null) {
            sb.append("&clAid=");
            sb.append(config.context.getPackageName());
        }

        // Example: gzip succeeded and the timestamp is "12345", so the query ends with
        // clTs=12345&clCmp=1&clEnc=1. Without compression clCmp is 0, while clEnc is always 1.
        sb.append("&clTs=");
        sb.append(timestamp);

        sb.append("&clCmp=");
        sb.append(isGzip ? "1" : "0");

        sb.append("&clEnc=");
        sb.append("1");

        return sb.toString();
    }

    /**
     * アクセストークンをセットします。
     * 
     * @param accessToken セットするトークンの値。
     */
    void setAccessToken(final String accessToken) {
        synchronized (this) {
            this.accessToken = accessToken;
        }
    }

    /**
     * 共通ログパラメータを追加します
     * 
     * @param key パラメータのキー。
     * @param value パラメータの値。
     * @return 処理結果のステータス。すべて成功するとtrue、それ以外はfalseを返します。
     */
    boolean addParam(final String key, final String value) {
        // The checks run in order: non-empty key, non-empty value, then DeviceInfo's key and value
        // rules. Any failure returns false without touching commonParams.
        if (Logger.isNotEmpty(key) == false) {
            return false;
        }
        if (Logger.isNotEmpty(value) == false) {
            return false;
        }

        if (DeviceInfo.isValidKey(key) == false) {
            return false;
        }
        if (DeviceInfo.isValidValue(value) == false) {
            return false;
        }
        if (commonParams == null) {
            buildCommonParams();
        }

        try {
            synchronized (paramLock) {
                // JSONObject.put replaces an existing value, so adding the same key twice keeps
                // the latest value.
                commonParams.put(key, value);
            }
            return true;
        } catch (Exception e) {
            Logger.logError("batch params 作成失敗（ログの送信処理は継続されます）");
            Logger.logError(Logger.getStackTrace(e));
        }
        return false;
    }

    /**
     * 引数で与えられたログデータを送信スレッドのリクエストキューに追加します。
     * 
     * @param logRows 送信対象のログデータのJSONオブジェクト。
     * @return ログ送信処理の実行成否
     */
    boolean enqueue(final JSONArray logRows, final ArrayList<Integer> sendIds) {
        try {
            Logger.logDebug("ログ送信処理をキューに追加します");
            // The task runs on a pool thread with isSync false. Throwables from send are logged
            // there and never reach the caller.
            executor.execute(new Runnable() {
                /**
                 * ログデータをCLBに送信します。
                 */
                @Override
                public void run() {
                    try {
                        send(logRows, sendIds, false);
                    } catch (Throwable e) {
                        Logger.logError(Logger.getStackTrace(e));
                    }
                }
            });
        } catch (Throwable e) {
            // Reached when execute throws, for example when the queue rejects the task or the
            // executor is null after a failed constructor. The sending flag is cleared because no
            // send will run, and the method still returns true.
            Logger.logError("ログ送信出来ませんでした");
            setSending(false);
        }
        return true;
    }

    /**
     * LogSenderクラスからCLBへのログ送信処理<br>
     * sendInternal処理の結果により、DBからログを削除を行う。
     * 
     * @param jsonArray 送信対象のログデータ。
     * @return ログ送信処理の実行成否
     */
    boolean send(final JSONArray jsonArray, ArrayList<Integer> sendIds, boolean isSync) {
        boolean result = true;
        try {
            // sendInternal returns true for 202 and 4xx responses and false otherwise. isSync is
            // passed through as its logout flag.
            boolean isLogSend = sendInternal(jsonArray, isSync);
            if (isLogSend == true) {
                Logger.logDebug("ログ送信に成功したのでデータを削除します");
                // Rows count as delivered only when the result is true. The callback then receives
                // sendIds so the stored rows with those ids can be deleted. Nothing is reported
                // when sendIds is null or no callback is set.
                if (config.getCallback() != null && sendIds != null) {
                    LogCallback callback = (LogCallback) config.getCallback();
                    callback.onSent(sendIds);
                }
            } else {
                Logger.logDebug("ログ送信に失敗したのでデータは削除しません");
            }
        } catch (Exception e) {
            Logger.logError("ログ送信出来ませんでした");
            result = false;
        }

        // Runs after success, after failure and after any caught Exception.
        setSending(false);

        return result;
    }

    /**
     * ログデータを内部のSDKサーバーに送信します。
     * 
     * @param jsonArray 送信対象のログデータ。
     * @return HTTP応答が202または400系の場合はtrue、それ以外だとfalseを返します。
     */
    protected boolean sendInternal(final JSONArray jsonArray, final boolean isLogoutSend) {
        boolean result = false;

        HttpURLConnection conn = null;
        try {
            // The millisecond timestamp appears in the start and end debug lines and is also sent
            // as clTs.
            String timestamp = Long.toString(System.currentTimeMillis());
            Logger.logDebug("ログ送信処理実行開始 " + timestamp);
            Logger.logDebug("送信ログ数: " + Integer.toString(jsonArray.length()));
            // The advertising and duid values are refreshed before the request is built, so each
            // batch carries the identifiers read for that send.
            adInfo = new AdvertisingIdProvider();
            adInfo.load();
            addAdvertisingParams();
            addDuidParams();

            JSONObject request = new JSONObject();
            // If adding rows or commondata fails, the error is logged and the request is sent with
            // whatever was added.
            try {
                request.put("rows", jsonArray);
                synchronized (paramLock) {
                    request.put("commondata", commonParams);
                }
            } catch (Exception e) {
                Logger.logError(Logger.getStackTrace(e));
            }
            Logger.logDebug("送信ログ内容: " + request.toString());

            // GZIP圧縮を行う
            byte[] data = request.toString().getBytes("UTF-8");
            boolean isGzip = false;
            try {
                // If compression throws, data still holds the uncompressed bytes, because the
                // assignment never completed. isGzip stays false, so the URL and Content-Type
                // describe plain JSON.
                data = gzip(data, config.getCompressionLevel());
                isGzip = true;
            } catch (Exception e) {
                Logger.logError("ログの圧縮に失敗しました");
                Logger.logError(Logger.getStackTrace(e));
                isGzip = false;
            }

            String requestUrl = buildUrl(isGzip, timestamp);
            Logger.logDebug("送信先URL: " + requestUrl);

            URL url = new URL(requestUrl);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType(isGzip));
            String userAgent = Logger.getUserAgent();
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            String header = "";
            ArrayList<String> cookies = new ArrayList<String>();
            ArrayList<String> equipmentid = new ArrayList<String>();
            ArrayList<String> acookies = new ArrayList<String>();
            // Cookie parameters are split by key. Key "B" goes to the equipment-id header, and
            // every other key becomes key=value in the Cookie header. Example: {B=x, T=y} sends
            // equipment id "x" and Cookie "T=y".
            for (Map.Entry<String, String> e: Logger.getCookieParams().entrySet()) {
                if (e.getKey().equals("B")) {
                    equipmentid.add(e.getValue());
                } else {
                    cookies.add(e.getKey() + "=" + e.getValue());
                }
            }
            // The header string built below is used only for the debug log.
            String acookie = getAcookie();
            if (equipmentid.size() > 0) {
                conn.setRequestProperty("x-z-equipmentid", Logger.join(equipmentid, ';'));
                header += "[x-z-equipmentid] " + equipmentid + '\n';
            }
            if (cookies.size() > 0) {
                conn.setRequestProperty("Cookie", Logger.join(cookies, ';'));
                header += "[Cookie] " + cookies + '\n';
            }
            if (acookie != null) {
                acookies.add(acookie);
                conn.setRequestProperty("x-z-yahooj-a-cookie", Logger.join(acookies, ';'));
                header += "[x-z-yahooj-a-cookie] " + acookies + '\n';
            }
            String loginToken = Logger.getLoginAccessToken();
            // Authorization is set only over HTTPS. The token from setAccessToken wins over the
            // login token, and the debug log masks the value.
            if (config.isHttps()) {
                synchronized (this) {
                    if (Logger.isNotEmpty(accessToken)) {
                        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
                        header += "[Authorization] Bearer ********" + '\n';
                    } else if (Logger.isNotEmpty(loginToken)) {
                        conn.setRequestProperty("Authorization", "Bearer " + loginToken);
                        header += "[Authorization] Bearer ********" + '\n';
                    }
                }
            }
            Logger.logDebug("送信ヘッダ: " + header);

            // For a logout send with no login token, nothing is posted and false is returned, so
            // send reports no sent ids. The finally block still disconnects.
            if (isLogoutSend) {
                if (!Logger.isNotEmpty(loginToken)) {
                    // ログアウト処理でアクセストークンがない場合は未ログイン
                    // 未ログイン状態でログアウトを送信する必要はありません。
                    conn.disconnect();
                    Logger.logDebug("ログアウト状態なのでログは送信されませんでした。");
                    return false;
                }
            }

            JSONObject response = new JSONObject();
            // Writing the body sends the request, and close flushes the buffered stream.
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            os.write(data);
            os.close();

            int statusCode = readResponseCode(conn);
            String message = "";
            Logger.logDebug("HTTPレスポンスステータス : " + Integer.toString(statusCode));
            // ステータス確定後に例外が発生した場合も、この結果を返す
            result = true;
            InputStream is;
            // Example: 202 gives true; 200 or any 3xx gives false; 404 gives true, counted as sent
            // so the batch is not retried; 503 gives false.
            if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                if (statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Logger.logError("サーバーでエラーが発生しました");
                    result = false;
                } else {
                    // 400系エラーの場合は送信済みとして扱う
                    Logger.logError("リクエストが不正です");
                }
                is = new BufferedInputStream(conn.getErrorStream());
            } else {
                if (statusCode != HttpURLConnection.HTTP_ACCEPTED) {
                    Logger.logError("リクエストに失敗しました");
                    result = false;
                }
                is = new BufferedInputStream(conn.getInputStream());
            }

            // Reads the body in 1024-byte chunks until end of stream, then decodes it as UTF-8.
            byte[] b = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            is.close();
            message = bos.toString("UTF-8");

            Logger.logDebug("HTTPレスポンス内容 : " + message);
            response.put("status", Integer.toString(statusCode));
            response.put("response", message);
            Logger.logDebug("ログを送信したのでコールバックを行います");
            // The config receives the status as a string and the body text, whatever the result
            // is.
            config.notifyResponse(response);

            Logger.logDebug("ログ送信処理実行終了 " + timestamp);

        } catch (UnknownHostException e) {
            Logger.logError("CLBへのデータ送信に失敗しました。存在しないサーバーを指定しています。");
            Logger.logError(Logger.getStackTrace(e));
        } catch (UnsupportedEncodingException e) {
            Logger.logError("CLBへのデータ送信に失敗しました。サポートしていないエンコーディングが指定されました。");
            Logger.logError(Logger.getStackTrace(e));
        } catch (javax.net.ssl.SSLException e) {
            Logger.logError("CLBへのデータ送信に失敗しました。SSL証明書が不正です。");
            Logger.logError(Logger.getStackTrace(e));
        } catch (IOException e) {
            Logger.logError("CLBへのデータ送信に失敗しました");
            Logger.logError(Logger.getStackTrace(e));
        } catch (org.json.JSONException e) {
            Logger.logError("CLBへのデータ送信に失敗しました");
            Logger.logError(Logger.getStackTrace(e));
        } catch (Exception e) {
            Logger.logError("CLBへのデータ送信に失敗しました");
            Logger.logError(Logger.getStackTrace(e));
        } finally {
            // Runs on every path, including the early logout return.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * データをGZIP圧縮します。
     * 
     * @param data 圧縮対象のデータ。
     * @param level 圧縮レベル。
     * @return 圧縮したデータ。
     * @throws IOException
     */
    byte[] gzip(final byte[] data, final int level) throws IOException {
        Logger.logDebug("ログ圧縮レベル: " + Integer.toString(level));

        // The input length is only the starting capacity; the buffer grows as needed.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(data.length);
        OutputStream gzop = new GZIPOutputStream(bo) {
            {
                // This instance initializer runs after the GZIPOutputStream constructor and sets
                // the level on its protected Deflater before any data is written.
                def.setLevel(level);
            }
        };
        gzop.write(data);
        // Closing finishes the deflater and writes the gzip trailer. Calling toByteArray before
        // this would return an incomplete stream.
        gzop.close();
        bo.close();
        return bo.toByteArray();
    }

    /**
     * CLBのホスト名。
     */
    private static String host = "collector.example";

    /**
     * CLBのホストを指定します。
     * 
     * @param host CLBのホスト名。
     */
    void setHost(String host) {
        // An empty host or the literal "production" selects the default host; any other value is
        // stored as given. Assigning the parameter here only changes what the next line stores.
        if (!Logger.isNotEmpty(host) || host.equals("production")) {
            // デフォルトのホストとする
            host = "collector.example";
        }
        LogSender.host = host;
    }

    /**
     * 追加した共通パラメータを削除します。
     * 
     * @param key 共通パラメータに追加した時のキー。
     * @return trueは成功、falseは失敗。
     */
    boolean removeParam(String key) {
        // Returns false when common parameters were never built, and does not build them.
        if (commonParams == null) {
            return false;
        }
        if (!Logger.isNotEmpty(key)) {
            return false;
        }

        if (!DeviceInfo.isValidKey(key)) {
            return false;
        }

        Object result;
        synchronized (paramLock) {
            // JSONObject.remove returns the removed value or null, so true means the key was
            // present.
            result = commonParams.remove(key);
        }
        return result != null;
    }

    /** common params生成 */
    synchronized void buildCommonParams() {
        synchronized (paramLock) {
            commonParams = new JSONObject();
            try {
                // A failure partway through leaves the earlier keys set and the later ones
                // missing. The error is logged and sending continues.
                commonParams.put("_cl_tzos", Logger.getTimezoneOffset());
                commonParams.put("_cl_version", sdkVersion);
                commonParams.put("_vc", Integer.toString(CustomLogger.getSdkVersionCode()));
                commonParams.put("apptype", "app");
                commonParams.put("_os", "android");
                commonParams.put("_osv", android.os.Build.VERSION.RELEASE);
                // App name, app version, the combined name and the package id are skipped when
                // there is no context.
                if (config.context != null) {
                    commonParams.put("_an", DeviceInfo.getAppName(config.context));
                    commonParams.put("_av", DeviceInfo.getAppVersion(config.context));
                    // _cl_pn is the app name and the app version joined with no separator.
                    commonParams.put("_cl_pn", DeviceInfo.getAppName(config.context) + DeviceInfo.getAppVersion(config.context));
                    commonParams.put("aid", config.context.getPackageName());
                }
                commonParams.put("appv", DeviceInfo.getSdkAppVersion());
                commonParams.put("_dm", android.os.Build.MANUFACTURER);
                commonParams.put("_dl", android.os.Build.MODEL);
                commonParams.put("_dv", android.os.Build.DEVICE);
                commonParams.put("_sr", DeviceInfo.getScreenResolution());
                commonParams.put("_mnc", DeviceInfo.getMnc());
                commonParams.put("_mcc", DeviceInfo.getMcc());
                commonParams.put("_nt", DeviceInfo.getNetworkType());
                commonParams.put("_lo", Locale.getDefault().getLanguage());
                commonParams.put("_dc", Locale.getDefault().getCountry());
                commonParams.put("_gpv", DeviceInfo.getPlayServicesVersion());
                commonParams.put("dpr", DeviceInfo.getDensity());
            } catch (Exception e) {
                Logger.logError("batch params 作成失敗（ログの送信処理は継続されます）");
                Logger.logError(Logger.getStackTrace(e));
            }
        }
    }

    /**
     * アクセストークンをクリアします。
     */
    void clearAccessToken() {
        synchronized (this) {
            // After clearing, sendInternal falls back to the login token, if there is one.
            accessToken = null;
        }
    }
}
