package app.shared;

import android.content.Context;

import jp.co.weltalin.cybevio.sdk.SharedData;
import jp.co.weltalin.cybevio.sdk.SharedDataStore;

/** Stand-in for the login SDK's writer of the data shared among the maker's apps (kept in this app). */
public class SharedDataWriter {
    private final Context context;

    public SharedDataWriter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void write(SharedData data, SharedDataWriteCallback callback) {
        SharedDataStore.save(context, data);
        callback.onWritten();
    }
}
