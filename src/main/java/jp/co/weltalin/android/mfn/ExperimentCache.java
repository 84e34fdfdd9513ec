/*
 * Keeps fetched experiments in one app-private JSON file, keyed by experiment id plus a "_dev"
 * suffix for the develop environment. Every read or change loads the whole file through readCache,
 * edits the in-memory CacheStore and writes it all back through writeCache. Every method except
 * cacheExperiment and getDevSuffix is static synchronized, so they share the class lock and one
 * read-modify-write cannot interleave with another. An entry is dropped when its own TTL or the
 * experiment's end time has passed. With forceRefresh, an entry is also dropped when the server's
 * force-update list gives a time at or after the entry was cached.
 */
package jp.co.weltalin.android.mfn;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * キャッシュを利用する処理をまとめたクラス
 */
final class ExperimentCache {

    /**
     * Shared by every fetchForcedExperiments call, so one client instance serves all force-update
     * lookups.
     */
    private static ApiHttpClient httpClient = new ApiHttpClient(1000);

    /**
     * 期限切れキャッシュを削除する.
     */
    static synchronized void removeExpired(final Context context) {
        if (context == null) {
            return;
        }

        // A missing or unreadable file yields an empty store, so this then just writes an empty
        // cache back.
        final CacheStore cache = readCache(context);
        for (final Map.Entry<String, CacheEntry> entry : cache.entrySet()) {
            final String key = entry.getKey();
            if (isExpired(entry.getValue())) {
                cache.remove(key);
            }
        }
        // The file is rewritten even when nothing was removed.
        writeCache(context, cache);
    }

    /**
     * 内部ストレージからExperimentを取得する。内部ストレージに存在しない場合はnullを返す。
     * @param context アプリのcontext
     * @param experimentId experimentId
     * @param environment 本番環境/検証環境の種類
     * @param appuid appuid
     * @return 対応するExperimentクラス
     */
    static synchronized Experiment getExperiment(final Context context, String experimentId
            , final Environment environment, boolean forceRefresh, String appuid) {

        if (experimentId == null || "".equals(experimentId)) {
            return null;
        }

        Experiment experiment = null;

        // キャッシュの読み込みに失敗した場合はデフォルト値を返す。
        CacheStore cache = readCache(context);

        // キャッシュからexperimentIdを元に該当するオブジェクトを取得
        final String key = experimentId + (environment == Environment.Develop ? getDevSuffix() : "");
        // A null context reaches readCache, whose null-pointer catch returns an empty store, so
        // the lookup misses and null is returned.
        CacheEntry entry = cache.get(key);
        
        if (entry != null) {
            long timestamp = entry.getTimestamp();
            // The || short-circuits, so the network lookup runs only for an entry that has not
            // expired and only when forceRefresh is set.
            if (isExpired(entry) ||
                    (forceRefresh && isForceUpdateRequired(experimentId, timestamp, appuid))) {
                // キャッシュエントリの期限切れ、または強制更新対象となっている場合はキャッシュを削除する
                // キャッシュ削除後に取得がnullになるため、後続の処理で取り直される。
                cache.remove(key);
                // Removing the entry makes this call return null, which sends the caller to the
                // server for a fresh copy.
                writeCache(context, cache);
            } else {
                // キャッシュがヒット
                experiment = entry.getExperiment();
            }
        }

        return experiment;
    }

    public static String getDevSuffix() {
        return "_dev";
    }

    static synchronized Map<String, Integer>
            fetchForcedExperiments(final String appuid) {
        // The HTTP call runs on its own thread so the wait can be capped at 1000 ms below.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final ReentrantLock lock = new ReentrantLock();
        final Map<String, String> headers = new HashMap<String, String>();
        final Map<String, Integer> forcedExperiments = new HashMap<String, Integer>();

        headers.put("User-Agent", appuid);
        headers.put("Mf-Client", "android");
        headers.put("Mf-Client-Version", "null");
        final String url = ExperimentSender.getBaseUrl() + "/force-update-exps";

        Future<String> response = executor.submit(new Callable<String>() {
            @Override
            public String call() {
                return httpClient.get(url, headers);
            }
        });

        String stringResponse;
        try {
            // A timeout, interruption or client exception all land in the catch and return null,
            // which isForceUpdateRequired treats as "no forced refresh".
            stringResponse = response.get(1000, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            MfnLogger.error("強制クリア登録済みエクスペリメント取得エラー", e);
            return null;
        } finally {
            executor.shutdownNow();
        }

        // A null or empty body is also reported as null, not as an empty map.
        if (stringResponse == null || stringResponse.isEmpty()) {
            MfnLogger.warn("JSONのデシリアライズに失敗しました。jsonObject is null");
            return null;
        }

        // The response must hold an "experiments" object mapping each id to an integer time, for
        // example {"experiments":{"exp1":1700}}.
        try {
            final JSONObject jsonObject = new JSONObject(stringResponse);
            JSONObject experiments = jsonObject.getJSONObject("experiments");
            Iterator<String> itr = experiments.keys();
            while (itr.hasNext()) {
                String experimentId = itr.next();
                int timeStamp = experiments.getInt(experimentId);
                forcedExperiments.put(experimentId, timeStamp);
            }
        } catch (Exception e) {
            MfnLogger.error("通信に失敗しました。APIサーバのレスポンスの形式が不正です", e);
        }

        return forcedExperiments;
    }

    /**
     * 登録したKeyのみ取得する。contextがnullの場合はnullを返す。
     *
     * @param context アプリのcontext
     * @return キャッシュに登録されているKeyのリスト
     */
    static synchronized List<String> getCachedKeys(final Context context) {

        if (context == null) {
            return null;
        }

        final CacheStore cache = readCache(context);
        @SuppressWarnings("unchecked")
        final List<String> keys = Collections.list(cache.keys());

        return keys;
    }

    /**
     * キャッシュエントリの期限切れ判定を行う.
     *
     * @param entry キャッシュエントリ
     * @return trueなら期限切れ
     */
    static synchronized boolean isExpired(final CacheEntry entry) {

        if (entry == null || entry.getExperiment() == null) {
            // エントリが不正な場合は期限切れ
            return true;
        }

        // キャッシュの生存時間が過ぎたかどうかの判定
        // [キャッシュ登録時刻 + キャッシュの生存時間] と [現在時刻] を比較する（単位(秒)）
        long ttl = entry.getExperiment().getTimeToLive();
        // Both cache timestamps and end times are in seconds, so milliseconds are converted first.
        long now = System.currentTimeMillis() / 1000;

        // For example, cached at 1000 with ttl 60: at now 1060 it is still valid, and at 1061 it
        // is expired.
        final boolean isTimeOut = entry.getTimestamp() + ttl < now;

        // Experimentの有効期限が切れたかどうかの判定
        // [有効期限] と [現在時刻] を比較する（単位(秒)）
        Experiment experiment = entry.getExperiment();
        boolean isEndpointDead = false;
        if (experiment != null && experiment.getEndTime() != null) {
            isEndpointDead = experiment.getEndTime() < now;
        }

        return isTimeOut || isEndpointDead;
    }

    static synchronized boolean isForceUpdateRequired(
            String experimentId, Long timestamp, String appuid) {
        Map<String, Integer> forcedExperiments = fetchForcedExperiments(appuid);
        if(forcedExperiments == null) {
            return false;
        }

        // The forced time is compared with the entry's cache time. For example, forced 1700 and
        // cached 1600 gives true, so the entry is purged, while cached 1800 keeps it.
        Integer entryTimestamp = forcedExperiments.get(experimentId);
        return forcedExperiments.containsKey(experimentId)
                && entryTimestamp >= timestamp;
    }

    /**
     * キャッシュファイルの読み込みを行う。
     *
     * @param context アプリのcontext
     * @return キャッシュ結果
     */
    private static synchronized CacheStore readCache(final Context context) {

        final StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {

            is = context.openFileInput("Mfn_kc10ck3j");
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators. That is harmless for JSON, whose line
                // breaks are only whitespace.
                builder.append(line);
            }

        } catch (final FileNotFoundException e) {
            MfnLogger.debug("キャッシュデータの読み込みに失敗しました : FileNotFoundException");
            return new CacheStore();
        } catch (final NullPointerException e) {
            MfnLogger.warn("キャッシュデータの読み込みに失敗しました : NullPointerException");
            return new CacheStore();
        } catch (final IOException e) {
            MfnLogger.error("キャッシュデータの読み込みに失敗しました", e);
            return new CacheStore();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final IOException e) {
                // 何もしない
            }
        }

        return CacheStore.fromJson(builder.toString());
    }

    /**
     * 内部ストレージにExperimentを保存する。
     *
     * @param context    アプリのcontext
     * @param experiment 保存するExperiment
     * @param appuid     appuid
     * @param environment 本番環境/検証環境の種類
     */
    static void cacheExperiment(final Context context, Experiment experiment
            , final String appuid, final Environment environment) {

        // Seconds since the epoch, matching the unit isExpired compares against.
        final long timestamp = System.currentTimeMillis() / 1000; // 単位(秒)
        storeExperiment(context, experiment, appuid, environment, timestamp);
    }

    /**
     * 内部ストレージにExperimentを保存する。
     *
     * @param context    アプリのcontext
     * @param experiment 保存するExperiment
     * @param appuid     appuid
     * @param environment 本番環境/検証環境の種類
     * @param timestamp キャッシュ登録の時刻(現在時刻)
     */
    static synchronized void storeExperiment(final Context context, Experiment experiment
            , String appuid, final Environment environment, long timestamp) {

        if (context == null || experiment == null) {
            return;
        }

        if (experiment.getId() == null || "".equals(experiment.getId())) {
            return;
        }

        // The whole store is re-read under the lock so entries written by other calls are not lost
        // when it is written back.
        CacheStore cache = readCache(context);

        CacheEntry entry = new CacheEntry(timestamp, appuid, experiment);

        // experimentIdをKeyとしてキャッシュに登録
        cache.put(experiment.getId() + (environment == Environment.Develop ? getDevSuffix() : ""), entry);

        writeCache(context, cache);
    }

    /**
     * キャッシュファイルの書き込みを行う。
     *
     * @param context アプリのcontext
     * @param cache   キャッシュ結果
     */
    private static synchronized void writeCache(final Context context, final CacheStore cache) {
        if (cache == null) {
            return;
        }

        final String json = CacheStore.toJson(cache);
        if (json == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces the file's contents rather than
            // appending.
            fos = context.openFileOutput("Mfn_kc10ck3j", 0);
            fos.write(json.getBytes("UTF-8"));
            fos.flush();
        } catch (final NullPointerException | IOException e) {
            MfnLogger.error("キャッシュデータの書き込みに失敗しました", e);

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (final IOException e) {
                // 何もしない
            }
        }
    }

}
