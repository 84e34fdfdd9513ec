/*
 * Process-wide entry point that resolves deeplink URLs through a cache-then-network pipeline and
 * refreshes stale cache entries. Fetch requests, expiry checks and refresh writes are all
 * submitted to one single-thread executor, so that work runs one task at a time in submission
 * order. FetchTask, CacheLookupQuery, NetworkResponseHandler and CacheWriteTask reach the
 * database, fetcher and executor through the static accessors at the end.
 */
package app.request;

import android.database.sqlite.SQLiteDatabase;

import app.client.ResponseFetcher;
import app.deeplink.cache.DeeplinkDatabase;
import app.deeplink.cache.DeeplinkMapCache;
import app.model.AppTarget;
import app.model.CachedJson;
import net.jalvovia.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class ResponseCacheLoader {

    private DeeplinkDatabase cacheDatabase;
    private ResponseFetcher networkLoader;
    /**
     * Built with one worker thread; tasks submitted from any thread run one after another in
     * submission order.
     */
    private ExecutorService executor;

    /**
     * Created lazily by the synchronized getInstance and then shared by every caller.
     */
    private static ResponseCacheLoader instance = null;

    private ResponseCacheLoader(DeeplinkDatabase cacheDatabase, ResponseFetcher networkLoader) {
        this.cacheDatabase = cacheDatabase;
        this.networkLoader = networkLoader;
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Only the first call's database and fetcher are used; later calls return the existing
     * instance and ignore their arguments.
     */
    public static synchronized ResponseCacheLoader getInstance(DeeplinkDatabase cacheDatabase,
                                                  ResponseFetcher networkLoader) {
        if(instance == null) {
            instance = new ResponseCacheLoader(cacheDatabase, networkLoader);
        }
        return instance;
    }

    /**
     * Returns at once; the outcome reaches the callback later, and packageName travels to the task
     * as its source for rule matching.
     */
    public void fetchResponse(final String url, final String packageName,
                              final ApproachOptions.CacheMode cacheMode, final int expireSec,
                              final ResponseCallback callback) {
        executor.submit(new FetchTask(this, url, cacheMode, expireSec, callback, packageName));
    }

    /**
     * Checks each URL's cache age against expireSec on the executor, then requests only the stale
     * ones in one fetchAll call; with none stale, nothing is fetched.
     */
    public void uploadPendingEntries(final List<String> urls, final int expireSec) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<String> expiredUrls = new ArrayList<String>();
                for (final String url : urls) {
                    Boolean isExpired = cacheDatabase.read(new DeeplinkDatabase.DatabaseOperation<Boolean>() {
                        @Override
                        public Boolean execute(SQLiteDatabase db) {
                            return DeeplinkMapCache.isExpired(db, url, expireSec);
                        }
                    });
                    // For urls [a, b] where only b is expired, fetchAll receives just [b].
                    if (isExpired) expiredUrls.add(url);
                }
                if (expiredUrls.size() == 0) return;
                networkLoader.fetchAll(expiredUrls, new ResponseFetcher.FetchCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        String json = response.getBodyText();
                        CachedJson parsedJson = null;
                        try {
                            CachedJson cc = new CachedJson(json);
                            parsedJson = cc;
                        } catch (JSONException e) {
                        }
                        final CachedJson finalParsedJson = parsedJson;
                        // The write goes back onto the executor so it runs in order with the other
                        // queued database work rather than inside the fetch callback.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                cacheDatabase.write(new DeeplinkDatabase.DatabaseOperation<Void>() {
                                    @Override
                                    public Void execute(SQLiteDatabase db) {
                                        DeeplinkMapCache.saveAll(db, finalParsedJson);
                                        return null;
                                    }
                                });
                            }
                        });
                    }
                    // A failed refresh fetch leaves the cache as it was.
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
            }
        });
    }

    /**
     * Receives the matched AppTarget, or onError when the cache or network yields no match or the
     * fetch fails; calls arrive on worker threads, not the caller's.
     */
    interface ResponseCallback {
        public void onResult(AppTarget target);
        public void onError();
    }

    /**
     * Package-level accessors that let the request tasks reach this instance's private
     * collaborators.
     */
    static ResponseFetcher getNetworkLoader(ResponseCacheLoader instance) {
        return instance.networkLoader;
    }

    static DeeplinkDatabase getCacheDatabase(ResponseCacheLoader instance) {
        return instance.cacheDatabase;
    }

    static ExecutorService getExecutor(ResponseCacheLoader instance) {
        return instance.executor;
    }
}
