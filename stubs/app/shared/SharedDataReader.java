package app.shared;

import android.content.Context;

import jp.co.weltalin.cybevio.sdk.SharedData;
import jp.co.weltalin.cybevio.sdk.SharedDataStore;

/**
 * Stand-in for the login SDK's reader of the data shared among the maker's apps; on this device
 * only this app shares, so it reads what {@link SharedDataWriter} kept.
 */
public class SharedDataReader {
    private final Context context;

    public SharedDataReader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void read(SharedDataReadCallback callback) {
        SharedData data = SharedDataStore.load(context);
        callback.onRead(data);
    }
}
