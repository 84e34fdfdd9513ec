/*
 * Receives JSON strings posted from page JavaScript through a @JavascriptInterface method, reads a
 * command name and a params object from them, and hands both to the listener given to the
 * constructor. Input that arrives with no listener, no command, bad JSON or any other exception is
 * logged at debug level and dropped, so no exception goes back to the page.
 */
package jp.co.weltalin.android.ads.sharedlib.util;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView用Bridgeクラス
 *
 */
public class WebViewBridge {

  /** WebView Bridge からのコマンドを処理するためのコールバック */
  private CommandListener listener;

  /**
   * WebView Bridge からのコマンドコールバック
   */
  public interface CommandListener {

    /**
     * WebViewからBridgeへのコール
     *
     * @param command 指定コマンド
     * @param params  コマンドに関連するパラメータ
     */
    void onCommand(String command, JSONObject params);
  }

  public WebViewBridge(CommandListener listener) {
    this.listener = listener;
  }

  /**
   * JavaScriptからのコールバック
   *
   * @param json JavaScriptから渡されたJSON
   */
  @JavascriptInterface
  public void postMessage(String json) {
    // Checked before parsing, so a bridge built with a null listener skips the JSON work.
    if(listener == null) { // 空チェック
      AdLogger.debug("WebViewBridgeListener is null.");
      return;
    }
    JSONObject obj;
    try {
      // JSONをパース
      obj = new JSONObject(json);
      // JSONから値取得
      String command = JsonUtils.getString(obj, "command");
      JSONObject params = JsonUtils.getJSONObject(obj, "params");
      // コマンドの妥当性チェック
      if(command == null) { // 空チェック
        AdLogger.debug("Command passed from JavaScript is null.");
        return;
      }
      // リスナーにコマンドを渡す
      listener.onCommand(command, params);
    } catch(JSONException e) {
      // JSONのパースに失敗
      AdLogger.debug("Failed to parse WebViewBridge JSON.");
    } catch(Exception e) {
      // 予期しないエラー発生
      AdLogger.debug("Error occurred at WebViewBridge.");
    }
  }
}
