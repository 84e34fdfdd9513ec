/*
 * Resolves one deeplink URL to an AppTarget on the loader's executor thread. Under a cache mode it
 * first reads the cached mapping for the URL's host and matches the URL against it. Otherwise, or
 * when the cache gives no answer, it fetches the host's mapping over the network with a
 * NetworkResponseHandler that reports to the same callback.
 */
package app.request;

import android.net.Uri;

import app.deeplink.DeeplinkMatcher;
import app.model.AppTarget;
import app.model.CachedJson;

class FetchTask implements Runnable {

    final String url;
    final ApproachOptions.CacheMode cacheMode;
    final ResponseCacheLoader.ResponseCallback callback;
    final int expireSec;
    final String source;

    final ResponseCacheLoader loader;

    FetchTask(ResponseCacheLoader loader, String url, ApproachOptions.CacheMode cacheMode, int expireSec,
              ResponseCacheLoader.ResponseCallback callback, String source) {
        this.loader = loader;
        this.url = url;
        this.cacheMode = cacheMode;
        this.expireSec = expireSec;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void run() {
        Uri parsedUrl = Uri.parse(url);
        final String host = parsedUrl.getHost();
        // Any other cache mode skips the cache and goes straight to the network fetch below.
        if (cacheMode == ApproachOptions.CacheMode.FORCE_CACHE ||
                cacheMode == ApproachOptions.CacheMode.USE_CACHE) {
            CachedJson jsonData = ResponseCacheLoader.getCacheDatabase(loader).read(new CacheLookupQuery(this, host));
            if (jsonData == null) {
                // A miss under FORCE_CACHE reports an error with no network fallback; under
                // USE_CACHE it falls through to the fetch.
                if (cacheMode == ApproachOptions.CacheMode.FORCE_CACHE) {
                    callback.onError();
                    return;
                }
            } else {
                AppTarget target = DeeplinkMatcher.matchRule(url, source, jsonData);
                // A cached mapping with no matching rule also falls through to the network.
                if (target != null) {
                    callback.onResult(target);
                    return;
                }
            }
        }
        ResponseCacheLoader.getNetworkLoader(loader).fetch(host, new NetworkResponseHandler(this));
    }
}
