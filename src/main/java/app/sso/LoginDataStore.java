package app.sso;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login prompt state in a private SharedPreferences file. apply updates memory at once and writes
 * to disk in the background with no result.
 */
public class LoginDataStore {
    private SharedPreferences prefs;
    private String prefsName = "CybevioAppLoginData";

    public LoginDataStore(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void removeValue(String Key) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(Key);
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

    public void putString(String key, String str) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, str);
        editor.apply();
    }

    /**
     * Times are stored as strings exactly as the caller formats them.
     */
    public void setLastLogoutTime(String str) {
        putString("last_logout_time", str);
    }

    public void setPromotionDisplayTime(String str)
    {
        putString("login_promotion_dialog_display_time", str);
    }
}
