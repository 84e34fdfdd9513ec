/*
 * Stores developer integer flags in a private SharedPreferences file. Access goes through one
 * lazily created instance whose constructor fills the static preferences handle, and getInt and
 * putInt then read and write through that handle.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 開発者用のフラグをSharedPreferenceに保存します
 */
public class DeveloperPrefs {

    private static String prefsName = "yj_calendar_developer_pref";
    private static SharedPreferences preferences;

    private static DeveloperPrefs instance;

    private DeveloperPrefs(Context context) {
        // The application context is used, so the shared handle never keeps the caller's Activity
        // alive; a context passed to any later getInstance call is ignored.
        preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * シングルトンなのでgetInstanceで毎回これを呼び出します
     */
    public static DeveloperPrefs getInstance(Context context) {

        if(instance == null) {
            instance = new DeveloperPrefs(context);
        }
        return instance;
    }

    public int getInt(String keyName, int defValue) {
        return preferences.getInt(keyName, defValue);
    }

    public boolean putInt(String keyName, int value) {

        // commit writes synchronously and reports whether the write succeeded, so the method
        // returns exactly that result.
        if(!preferences.edit().putInt(keyName, value).commit()) {
            return false;
        }
        return true;
    }
}
