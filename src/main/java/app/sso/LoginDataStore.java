/*
 * Thin wrapper over a private SharedPreferences file for login-related string values, with named
 * setters and clearers for the last logout time and the login promotion dialog display time, and a
 * clearer for the launch counter.
 */
package app.sso;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginDataStore {
    private SharedPreferences prefs;
    private String prefsName = "CybevioAppLoginData";

    public LoginDataStore(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void removeValue(String Key) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(Key);
        // apply updates memory at once and writes to disk in the background, so a failed disk
        // write is not reported to the caller.
        editor.apply();

    }

    public void clearLastLogoutTime() {
        removeValue("last_logout_time");
    }

    public void clearPromotionDisplayTime()
    {
        removeValue("login_promotion_dialog_display_time");
    }

    public void clearLaunchCount() {
        removeValue("num_of_launched_app_with_no_credentials");
    }

    /**
     * Values are stored as strings, so callers pass times already formatted.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setLastLogoutTime(String time) {
        putString("last_logout_time", time);
    }

    public void setPromotionDisplayTime(String time)
    {
        putString("login_promotion_dialog_display_time", time);
    }
}
