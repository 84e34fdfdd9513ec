package jp.co.weltalin.cybevio.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Part of the shared-data stand-in ({@code app.shared.SharedDataReader}/{@code Writer}): keeps one {@link SharedData} in preferences. */
public final class SharedDataStore {
    private static final String PREFS = "cybevio_shared_data";

    private SharedDataStore() {
    }

    public static void save(Context context, SharedData data) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("app_id", data.appId()).putString("snonce", data.c())
                .putString("id_token", data.idToken()).putString("stored", data.storedData()).apply();
    }

    /** Null when nothing was shared. */
    public static SharedData load(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!p.contains("snonce")) {
            return null;
        }
        return new SharedData(p.getString("app_id", ""), p.getString("snonce", null),
                p.getString("id_token", null), p.getString("stored", ""));
    }
}
