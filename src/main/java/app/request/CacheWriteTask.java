/*
 * Runnable, queued on the loader's executor after a network match, that writes the fetched JSON to
 * the cache database through a CacheDeleteQuery.
 */
package app.request;

import app.model.CachedJson;

class CacheWriteTask implements Runnable {
    final NetworkResponseHandler handler;
    final CachedJson json;

    CacheWriteTask(NetworkResponseHandler handler, CachedJson
            json)
    {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        ResponseCacheLoader.getCacheDatabase(handler.task.loader).write(new CacheDeleteQuery(this));
    }
}
