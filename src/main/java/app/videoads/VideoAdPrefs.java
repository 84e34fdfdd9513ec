/*
 * Opens or wipes one private SharedPreferences file; with a null context getPrefs returns null and
 * clearPrefs returns false, and clearing is written through apply.
 */
package app.videoads;

import android.content.Context;
import android.content.SharedPreferences;

public final class VideoAdPrefs {
    public static boolean clearPrefs(final Context context) {
        if (context == null) {
            return false;
        }
        getPrefs(context).edit().clear().apply();
        return true;
    }

    public static SharedPreferences getPrefs(final Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("video_adsdk", Context.MODE_PRIVATE);
    }
}
