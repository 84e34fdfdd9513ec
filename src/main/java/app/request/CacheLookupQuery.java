/*
 * Database read step that loads the cached mapping for one host, using the owning FetchTask's
 * cache mode to pick the expiry limit handed to the loader.
 */
package app.request;

import android.database.sqlite.SQLiteDatabase;

import app.deeplink.cache.DeeplinkDatabase;
import app.deeplink.cache.DeeplinkMapCache;
import app.model.CachedJson;

class CacheLookupQuery implements DeeplinkDatabase.DatabaseOperation<CachedJson> {
    final String host;
    final FetchTask task;

    CacheLookupQuery(FetchTask fetchTask, String host) {
        this.task = fetchTask;
        this.host = host;
    }

    @Override
    public CachedJson execute(SQLiteDatabase db)
    {
        // FORCE_CACHE passes 0 instead of the task's limit; with expireSec 3600, USE_CACHE passes
        // 3600 and FORCE_CACHE passes 0.
        int expireSec = (task.cacheMode ==
                ApproachOptions.CacheMode.FORCE_CACHE) ? 0 : task.expireSec;
        return DeeplinkMapCache.load(db, host, expireSec);
    }
}
