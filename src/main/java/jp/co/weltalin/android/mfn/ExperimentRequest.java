/*
 * Fetches a single experiment for one id, trying the local cache first. On a miss it builds a JSON
 * request and hands it to an ExperimentSender, which fetches and caches the result on a background
 * thread. The miss path returns null at once, so the fetched experiment is only available to a
 * later fetchExperiment call once the background request has stored it.
 */
package jp.co.weltalin.android.mfn;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * fetchExperiment関数は<b>同期処理</b>のためUIスレッド外でご使用ください。
 *
 */
public final class ExperimentRequest {

    /** Application中で共通して使用されるcontext */
    private final Context context;

    /** 取得するId */
    private final String appId;

    /** 取得する環境 */
    private final Environment environment;

    /** サーバに送るパラメータ */
    private final Map<String, String> params;

    private final int cacheSize;

    private final String userAgent;

    ExperimentRequest(final Context context, final String appId
            , final Environment environment, String userId
            , final Map<String, String> params, final int cacheSize, final String userAgent
            , final Long timestamp, final boolean forceRefresh) {
        this.context = context;
        this.appId = appId;
        this.environment = environment;
        this.userId = userId;
        this.params = params;
        this.cacheSize = cacheSize;
        this.userAgent = userAgent;
        this.timestamp = timestamp;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Passed to the sender as the upper bound on an experiment's time-to-live in the production
     * environment.
     */
    private final Long timestamp;
    private final boolean forceRefresh;

    /**
     * Experiment取得メソッドです。
     * 
     * @return 取得したExperiment データがない場合nullを返す
     */
    public Experiment fetchExperiment() {

        // Any missing required input returns null without touching the cache or the network.
        if (context == null || appId == null || appId.isEmpty()
                || environment == null || params == null) {
            return null;
        }

        // キャッシュからの取得を試みる
        final Experiment cache = ExperimentCache.getExperiment(context, appId, environment,
                forceRefresh, userAgent);
        if (cache != null) {
            return cache;
        }

        MfnLogger.debug(String.format(
                "キャッシュに %s が存在しません。APIサーバにリクエストします。", appId));

        // The request always asks for just this one experiment id.
        final List<String> experimentId = Arrays.asList(appId);
        final JSONObject json = ApiClient.toRequestJson(ApiClient.buildRequest(environment, params, experimentId, ExperimentUtil.getAppVersion(context)));
        // A null JSON object means the parameters could not be turned into a request, so nothing
        // is sent.
        if (json == null) {
            MfnLogger.warn(String.format("リクエストを中止しました。パラメータの形式が不正です : %s", params.toString()));
            return null;
        }

        // 取得できればキャッシュがヒットしているはずなので
        // ここにきたということは、キャッシュに存在しないためAPIキャッシュを利用して通信を行う
        new ExperimentSender(context, cacheSize,
                null, experimentId).requestExperiments(getUserId(),
                json.toString(), environment, userAgent, timestamp);

        // A miss always returns null, even when the request was sent. The sender has no callback,
        // so no one is notified when the experiment reaches the cache.
        return null;
    }

    /** ユーザID */
    private String userId;

    /**
     * ユーザIDを取得します。
     * 
     * @return ユーザID
     */
    public synchronized String getUserId() {
        return userId;
    }

    /**
     * sets ユーザID
     * 
     * @param userId
     *            ユーザID
     */
    public synchronized void setUserId(final String userId) {
        this.userId = userId;
    }
}
