/*
 * Performs one HTTPS request with optional headers and a URL-encoded form body, then exposes the
 * response code, headers and body. The constructor parses the URL. get, post, put and delete
 * record the method and form data, open an HttpsURLConnection with a TLS context built from
 * TrustManagerProvider, configure it and connect. The response accessors all read the same
 * connection field, so they return null, 0 or an empty string until a send has opened one.
 * Failures are logged through AppLogger rather than thrown.
 */
package uf;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import yf.AppLogger;

/**
 * Request state lives in instance fields, so one object serves one request at a time. A second
 * send replaces the connection and form data, but response headers cached from an earlier
 * connection are kept.
 */
public class PushHttpRequest {

    /**
     * タイムアウト値
     */
    private int timeoutMillis = 30000;

    /**
     * リクエストメソッド REST HTTP Request
     * GET, POST, PUT, DELETE
     */
    private int requestMethod = 0;

    /**
     * 送信リクエスト
     */
    private boolean isReady = false;

    /**
     * URL
     */
    private URL url = null;

    /**
     * リクエストヘッダー
     */
    private Map<String, String> requestHeaders = null;

    /**
     * レスポンスヘッダー
     */
    private Map<String, String> responseHeaders = null;

    /**
     * フォームパラメータ
     */
    private Map<String, String> formParams = null;

    /**
     * HTTPツールとして使う
     */
    private HttpsURLConnection connection = null;

    /**
     * リクエスト処理
     */
    private Context context = null;

    /**
     * constructor
     * @param context リクエスト処理
     * @param urlStr HttpURLConnectionで利用するUrl文字列
     * @param requestHeaders リクエストヘッダー
     */
    public PushHttpRequest(Context context, String urlStr, Map<String, String> requestHeaders) {
        this.context = context;

      //urlStrをURLインスタンスを生成し、URLインスタンスをthis.urlにセット
        
        this.parseUrl(urlStr);
        // The header map is kept by reference and read only when a request is sent.
        this.requestHeaders = requestHeaders;
    }

    /**
     * レスポンスヘッダーを指定のmapで取得
     * @return レスポンスヘッダー
     */
    @Nullable
    public Map<String, String> getResponseHeaders() {
        // Returns null until a send has created a connection.
        if (connection == null) {
            return null;
        }

        // The headers are built once from the connection and then cached. Keys are lower-cased,
        // and when a header has several values the last one wins.
        if (responseHeaders == null) { // 重複回避のため、キャッシュからレスポンスヘッダーを取得してみる
    
            responseHeaders = new HashMap<String, String>();
            Map<String, List<String>> rawResponseHeaders = connection.getHeaderFields();
            for (String key : rawResponseHeaders.keySet()) {
                for (String value : rawResponseHeaders.get(key)) {
    // keyがnullの場合
                	if (key == null) {
                		// HttpURLConnection reports the status line under a null key, so that
                		// entry is skipped.
                		continue;
                	}
                	
                    responseHeaders.put(key.toLowerCase(), value);
                    AppLogger.info("PushHttpRequest", key + ":" + value);
                }
            }
        }

        return responseHeaders;
    }

    /**
     * レスポンスボディをinputStreamとして取得
     * @return 取得した結果
     */
    @Nullable
    public InputStream getInputStream() {
        if (connection == null) {
            return null;
        }

        try {
            // For error statuses such as 404, getInputStream throws FileNotFoundException. The
            // handler then falls back to the error stream, which can itself be null.
            return connection.getInputStream();

        } catch (FileNotFoundException e) {
        	//エラーレスポンスのErrorStreamを返す
            return connection.getErrorStream();
        } catch (IOException e) {
            // Any other I/O failure is logged, and null is returned.
            AppLogger.error("PushHttpRequest", e.toString());
            return null;
        }
    }

    /**
     * GETリクエスト
     */
    public void get() {
      // The method codes are 1 GET, 2 POST, 3 DELETE and 4 PUT. sendRequest sets no method for
      // code 1, so the connection's default of GET applies.
      send(1, null);
    }

    /**
     * POSTリクエスト
     * @param formParams フォームデータ
     */
    public void post(Map<String, String> formParams) {
      // A null or empty map means no body is written.
      send(2, formParams);
    }

    /**
     * PUTリクエスト
     * @param formParams フォームデータ
     */
    public void put(Map<String, String> formParams) {
      send(4, formParams);
    }

    /**
     * DELETEリクエスト
     * @param formParams フォームデータ
     */
    public void delete(Map<String, String> formParams) {
      // DELETE is sent as a POST with an override header, which lets it carry a form body.
      send(3, formParams);
    }

    /**
     * コネクションを作成する
     * @return 作成に成功したらtrue そうでない場合false
     */
    private boolean createConnection() {
        // url is null when the constructor's string failed to parse.
        if (url == null) {
            return false;
        }
        try {
            // The URL must use https. Any other scheme fails this cast with a ClassCastException,
            // which is not caught here and escapes from the send call.
            connection = (HttpsURLConnection) url.openConnection();

            TrustManager[] trustManagers = new TrustManagerProvider().getTrustManagers();
            // SSL設定
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // The provider's trust managers are the only customized input. The key managers and
            // the random source are passed as null.
            sslContext.init(null, trustManagers, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            return true;
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("PushHttpRequest", e.toString());
            return false;
        } catch (KeyManagementException e) {
            AppLogger.error("PushHttpRequest", e.toString());
            return false;
        } catch (IOException e) {
            AppLogger.error("PushHttpRequest", e.toString());
            return false;
        }
    }

    /**
     * リクエストプロパティの設定
     * formParamsがある場合、bodyにキーと値を設定
     */
    private void sendRequest() {
        OutputStream out = null;

        try {
            // Only the connect timeout is set; no read timeout is applied here.
            connection.setConnectTimeout(timeoutMillis);

            if (2 == requestMethod) {
                // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                // POST の場合、HTTPメソッドはPOSTに固定
                // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                connection.setRequestMethod("POST");
                // Output must be enabled before getOutputStream, or writing the body fails.
                connection.setDoOutput(true);
            } else if (3 == requestMethod) {
                // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                // DELETE の場合、HTTPメソッドはPOST、"X-HTTP-Method-Override" の値に "DELETE" を指定
                // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                connection.setRequestProperty("X-HTTP-Method-Override", "DELETE");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
            } else if (4 == requestMethod) {
                // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                // PUT の場合、HTTPメソッドはPUT
                // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
            }

            // Caller headers are applied after the override header, so a caller header with the
            // same name replaces it.
            if (requestHeaders != null) {
                for (String key : requestHeaders.keySet()) { //key=ヘッダーキー→値
                    connection.setRequestProperty(key, requestHeaders.get(key));
                }
            }

            if (formParams != null) {
                // The form map is copied first, and an empty copy means no body is sent.
                Map<String, String> paramMap = new HashMap<String, String>();
                for (String key : formParams.keySet()) {
                    paramMap.put(key, formParams.get(key));
                }
                if (!paramMap.isEmpty()) {
                    // Opening the output stream connects the request, so the method and headers
                    // must already be set at this point.
                    out = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                    // Example: {a=1, b=x y} is written as a=1&b=x+y, with pairs in HashMap
                    // iteration order.
                    writer.write(encodeParams(paramMap));
                    writer.flush();
                    writer.close();
                    out.close();
                }
            }

            // connect has no effect if writing the body already opened the connection.
            connection.connect();
      } catch (Exception e) {
        // Configuration and write failures are only logged. The caller sees them only through the
        // response code or the body.
        AppLogger.error("PushHttpRequest", e.toString());
      } finally {
        try {
          if (out != null) {
            out.close();
          }
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }

    /**
     * inputStreamを文字列に変換するメソッド
     */
    public static String readStream(InputStream inputStream) {
        // The reader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
      try {
        // Line endings are normalized to \n, and any non-empty result ends with one.
        while ((line = reader.readLine()) != null) { //1行づつ読み込み、改行を付けて追加する
          stringBuilder.append(line).append("\n");
        }
		  } catch (IOException e) {
		    // A read error keeps whatever was read before it and returns that partial text.
		    AppLogger.error("PushHttpRequest", e.toString());
		  } finally {

		    try {
		      // The caller's stream is closed here, so it cannot be reused afterwards.
		      inputStream.close();
		    } catch (IOException e) {
		      AppLogger.error("PushHttpRequest", e.toString());
		    }
		    try {
		      reader.close();
		    } catch (IOException e) {
		      AppLogger.error("PushHttpRequest", e.toString());
		    }
		  }
		return stringBuilder.toString();
    }
 
    /**
     * URLを加工する
     * @param urlStr HttpURLConnectionで利用するUrl文字列
     * @return 生成に成功したらtrue そうでない場合false
     */
    private boolean parseUrl(String urlStr) {
        //URLインスタンスを生成し、URLインスタンスをthis.urlにセット
      try {
        // On a malformed string the method returns false and leaves url null. The constructor
        // ignores this result.
        url = new URL(urlStr);
        return true;
      } catch (MalformedURLException e) {
        AppLogger.warn("PushHttpRequest", e.toString());
      }
    		return false;
    }

    /**
     * @param method http method
     * @param formParams
     */
    private void send(int method, Map<String, String> formParams) {
        // The method and params are stored in fields before connecting, because sendRequest reads
        // them from there.
        this.formParams = formParams;
    		this.requestMethod = method;

    		if (createConnection()) {
    			sendRequest();
    		} else {
                AppLogger.warn("PushHttpRequest", "cannot send request due to failure of createConnection");
             }
    }

    /**
     * バラメータをquery用に変換する
     * @param params 置換したいパラメータ群
     * @return クエリ文字列 失敗した場合は空文字
     */
    public static String encodeParams(Map<String, String> params) {
      StringBuilder builder = new StringBuilder();
      // The delimiter starts empty and becomes "&" after the first pair, so there is no leading or
      // trailing separator.
      String delimiter = "";
      for (String key : params.keySet()) {
        String value = params.get(key);
        try {
          // Keys and values must be non-null, because URLEncoder.encode cannot encode null.
          builder.append(delimiter).append(URLEncoder.encode(key,"utf-8")).append("=")
              .append(URLEncoder.encode(value, "utf-8"));
          delimiter = "&";
        } catch (UnsupportedEncodingException e) {
          AppLogger.notice("PushHttpRequest", e.getMessage());
          return "";
        }
      }
      return builder.toString();
    }

    public String getResponseBody() {
      InputStream inputStream = getInputStream();

      // The stream is null when no request was sent or when no error stream exists; both cases
      // return an empty string.
      if (inputStream == null) {
        AppLogger.error("PushHttpRequest", "ResponseStream is null");
        return "";
      }

      String response = "";
      try {
        // readStream swallows read errors, so a partial body can come back with no signal.
        response = readStream(inputStream);
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return response;

    }

    public int getResponseCode() {
        try {

            // 0 means no connection or an I/O failure; it is never a real HTTP status.
            if (connection == null) {
                return 0;
            }
                // getResponseCode performs the request if it has not been made yet, and returns -1
                // when the response is not valid HTTP.
                int responseBody = connection.getResponseCode();
            return responseBody;

        } catch (IOException e) {
            AppLogger.error("PushHttpRequest", e.toString());
            return 0;
        }
    }
}
