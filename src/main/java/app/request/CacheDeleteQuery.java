/*
 * Database write step that stores the parsed mapping carried by a CacheWriteTask into the deeplink
 * map cache.
 */
package app.request;

import android.database.sqlite.SQLiteDatabase;

import app.deeplink.cache.DeeplinkDatabase;
import app.deeplink.cache.DeeplinkMapCache;

class CacheDeleteQuery implements DeeplinkDatabase.DatabaseOperation<Void> {

    final CacheWriteTask writeTask;

    CacheDeleteQuery(CacheWriteTask writeTask) {
        this.writeTask = writeTask;
    }

    /**
     * DeeplinkDatabase.write calls this with its open database; a Void operation has nothing to
     * return, so it gives null.
     */
    @Override
    public Void execute(SQLiteDatabase db)
    {
        DeeplinkMapCache.saveAll(db, writeTask.json);
        return null;
    }
}
