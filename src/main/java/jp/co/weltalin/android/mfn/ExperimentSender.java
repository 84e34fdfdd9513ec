/*
 * Sends experiment requests to the API on a dedicated background HandlerThread and stores the
 * results in ExperimentCache. requestExperiments builds the headers on the calling thread and
 * posts one task to that thread. The task checks its inputs and the network, POSTs the request
 * body, parses the experiments and caches each one that has a variation. On every path, whether
 * success, early exit or parse failure, the task ends by notifying the callback with the requested
 * ids, so a waiting caller is always released.
 */
package jp.co.weltalin.android.mfn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ExperimentSender {

    private final Context context;

    private final ApiHttpClient httpClient;

    private final HandlerThread thread;

    private final Handler handler;

    private final ExperimentCallback callback;

    private final List<String> experimentIds;

    ExperimentSender(final Context context , final int cacheSize
            , final ExperimentCallback callback, final List<String> experimentIds) {
        this.context = context;

        // Each sender instance starts its own looper thread, and tasks posted to it run one at a
        // time in order.
        thread = new HandlerThread("mfn.background");
        thread.start();
        handler = new Handler(thread.getLooper());

        // The client is built per sender from the caller's cacheSize.
        httpClient = new ApiHttpClient(cacheSize);

        this.callback = callback;

        this.experimentIds = experimentIds;
    }

    /** APIのURL */
    private static String baseUrl = "";

    /**
     * APIのベースURLを取得する。
     *
     * @return APIのベースとなるURL
     */
    static String getBaseUrl() {
        // A null or empty setting falls back to the default endpoint.
        return (baseUrl == null || "".equals(baseUrl))
                ? "https://api.example/v2/experiment" : baseUrl;
    }

    /**
     * APIのベースURLをセットする。
     *
     * @param baseUrl 設定するURL
     */
    static void setBaseUrl(final String baseUrl) {
        ExperimentSender.baseUrl = baseUrl;
    }

    /**
     * リクエスト送信先のエンドポイントを生成する。
     * @param environment 本番/検証環境の種別
     * @return エンドポイント
     */
    String buildUrl(final Environment environment) {
        // Develop requests go to the same endpoint with an env=develop query parameter.
        return getBaseUrl() + (environment == Environment.Develop ? "?env=develop" : "");
    }

    /**
     * API通信に使用するHTTPヘッダーのマップを生成する。
     * @param mfnId mfnId
     * @return ヘッダーのマップ
     */
    Map<String, String> buildHeaders(final String mfnId, final String appuid) {

        final Map<String, String> headers = new HashMap<String, String>();

        headers.put("Content-Type", "application/json");
        headers.put("Mf-Client", "android");
        headers.put("Mf-Client-Version", "null");
        // The user id travels as a header, so the request body carries only the experiment ids.
        headers.put("Mf-User-Id", mfnId);
        headers.put("User-Agent", appuid);
        return headers;
    }

    /**
     * Experimentをリクエストする。
     *
     * @param mfnId        mfnId
     * @param ids          取得したいID
     * @param environment 本番/検証サーバ
     */
    void requestExperiments(final String mfnId, final String ids,
                            final Environment environment, final String appuid,
                            final Long timestamp) {

    	final Map<String, String> headers = buildHeaders(mfnId, appuid);

        // リクエストを発行するRunnable
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Each abort path still calls notifyCallback so the caller's completion handler
                // runs even though nothing was fetched.
                if (context == null) {
                	ExperimentUtil.notifyCallback(callback, experimentIds);
                    return;
                }

                if (mfnId == null || mfnId.isEmpty()) {
                    MfnLogger.warn(
                            "リクエストを中止しました。UserIDが未設定です。");
                    ExperimentUtil.notifyCallback(callback, experimentIds);
                    return;
                }

                if (ids == null || ids.isEmpty()) {
                    MfnLogger.warn(
                            "リクエストを中止しました。リクエスト可能なExperimentIDがありません。");
                    ExperimentUtil.notifyCallback(callback, experimentIds);
                    return;
                }

                if (appuid == null || appuid.isEmpty()) {
                    MfnLogger.warn(
                            "リクエストを中止しました。appidが未設定です。");
                    ExperimentUtil.notifyCallback(callback, experimentIds);
                    return;
                }

                // ネットワークが疎通しているかチェック
                final ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without a ConnectivityManager the network is treated as down.
                final NetworkInfo networkInfo = connectivityManager == null ? null
                        : connectivityManager.getActiveNetworkInfo();

                if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                    MfnLogger.warn("リクエストを中止しました。ネットワークの疎通が確認できませんでした。");
                    ExperimentUtil.notifyCallback(callback, experimentIds);
                    return;
                }

                final String url = buildUrl(environment);

                // APIから取得
                final String experimentsString = httpClient.post(url, headers, ids);
                
                if (experimentsString != null && !experimentsString.isEmpty()){
                	try {
						for (final Experiment experiment : ExperimentParser.parse(new JSONObject(experimentsString)).getExperiments()) {
							// 本番環境では生存時間を指定の時刻までに制限する
							if (environment == Environment.Production && timestamp < experiment.getTimeToLive()) {
								experiment.setTimeToLive(timestamp);
							}
							// Only experiments with a variation are cached. The user id is stored
							// as the entry's appuid.
							if (Experiment.getVariation(experiment) != null) {
								ExperimentCache.cacheExperiment(context, experiment, mfnId, environment);
							}
						}
					} catch (JSONException e) {
						// パースに失敗した場合
                        MfnLogger.error("通信に失敗しました。APIサーバのレスポンスの形式が不正です", e);
					}
                }
                // CallBackがあれば呼び出す。
                ExperimentUtil.notifyCallback(callback, experimentIds);
            }
        };

        // Returns immediately, and the work happens later on the sender's thread.
        handler.post(task);
    }
}
