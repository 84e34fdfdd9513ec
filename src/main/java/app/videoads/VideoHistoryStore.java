/*
 * Keeps two private SharedPreferences files chosen by type 1 or 2; any other type or a null
 * context gives null. removeManagedIds reads the string set stored under key in the type 2 file,
 * removes each of those ids as a key from the type 1 file, then removes key itself from the type 2
 * file. A null store or an empty key turns each step into a no-op.
 */
package app.videoads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class VideoHistoryStore {
    private static SharedPreferences getStore(final Context context, final int type) {
        if (context == null) {
            return null;
        }

        if (type == 1) {
            return context.getSharedPreferences("jp.co.weltalin.android.ads.sharedlib.video.history", Context.MODE_PRIVATE);
        } else if (type == 2) {
            return context.getSharedPreferences("jp.co.weltalin.android.ads.sharedlib.video.management_id", Context.MODE_PRIVATE);
        }

        return null;
    }

    private static Set<String> getIdSet(final SharedPreferences store, final String key) {
        if (store == null || TextUtils.isEmpty(key)) {
            return new HashSet<>();
        }

        // The stored set is copied into a new HashSet because the set returned by getStringSet
        // must not be modified.
        return new HashSet<>(store.getStringSet(key, new HashSet<>()));
    }

    public static void removeManagedIds(final Context context, final String key) {
        final SharedPreferences managedIdStore = getStore(context, 2);
        final SharedPreferences videoHistoryStore = getStore(context, 1);

        for (final String id : getIdSet(managedIdStore, key)) {
            removeKey(videoHistoryStore, id);
        }

        removeKey(managedIdStore, key);
    }

    private static void removeKey(final SharedPreferences preferences, final String key) {
        if (preferences == null || TextUtils.isEmpty(key)) {
            return;
        }

        preferences.edit().remove(key).apply();
    }
}
