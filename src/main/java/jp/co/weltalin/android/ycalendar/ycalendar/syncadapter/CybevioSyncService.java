/*
 * Hosts the sync adapter: onCreate builds one SyncAdapterImpl with the flag true, and each bind,
 * whatever the intent, receives its binder.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Synced Serviceクラス
 */
public class CybevioSyncService extends Service {

    private SyncAdapterImpl syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapterImpl(this, true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

}
