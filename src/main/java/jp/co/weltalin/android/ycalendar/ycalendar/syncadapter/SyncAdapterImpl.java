package jp.co.weltalin.android.ycalendar.ycalendar.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;

/**
 * Sync adapter that CybevioSyncService hands to the system. A sync the system starts for the
 * account runs the app's own sync through SyncIntentService, without a toast.
 */
public class SyncAdapterImpl extends AbstractThreadedSyncAdapter {

    public SyncAdapterImpl(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        SyncIntentService.syncAll(getContext(), false);
    }
}
