/*
 * Loads a JSON asset into tracker configurations and into shared static tables of screen names,
 * excluded screens and per-tracker options, then stores a persisted random identifier in
 * SettingsStore. The constructor does all of this work. The static getters hand the shared tables
 * to other code, and getTracker builds a Tracker for a configured logging id or falls back to one
 * shared default. Each static table has its own lock. The logging-id table is filled only while it
 * is empty, so the first loader to reach that step decides its contents.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preference.PreferenceProvider;

// PMD:OFF
class AnalyticsConfigLoader {
    /**
     * Shared by every instance. Each construction adds its parsed entries on top of what earlier
     * ones left, and a later key replaces an earlier one.
     */
    private static Map screenNameMap = new HashMap();
    /**
     * Strings are appended in file order on each construction, and duplicates are kept.
     */
    private static ArrayList excludeScreens = new ArrayList();
    /**
     * Maps a Tracker to the options of its logging id. It is written only by a constructor that
     * finds it empty.
     */
    private static Map loggingIdMap = new HashMap();
    private static final Object loggingIdLock = new Object();
    private static final Object screenNameLock = new Object();
    private static final Object excludeScreensLock = new Object();

    /**
     * Weak, so this loader does not keep the Application alive. getContext returns null once the
     * reference is cleared or was built from null.
     */
    private WeakReference applicationRef = null;
    /**
     * Created on the first lookup that misses, then returned for every later miss.
     */
    private Tracker fallbackTracker = null;

    /**
     * Maps a logging id to its parsed config from the loggingids array; a repeated id keeps the
     * last entry.
     */
    private Map trackers = new HashMap();


    AnalyticsConfigLoader(Application application) {
        if (application == null) {
            Logger.error("Applicationクラスがnullです。正常なログが送信できません。");
        }

        applicationRef = new WeakReference(application);

        String string = "設定ファイルが読み込めません。設定ファイルが正しいファイル名で配置されているか確認してください。";
        try {
            Context context = getContext();
            if (context == null) {
                // This return leaves the constructor entirely, so neither the tables nor the aui
                // value are set when there is no context.
                return;
            }
            JSONObject config = JsonAssetLoader.load(context, "yahoo-analytics.json");
            if (config != null) {
                if (config.has("loggingids")) {
                    JSONArray jarray = config.getJSONArray("loggingids");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        LoggingIdConfig idConfig = ScreenNameParser.parseLoggingId(jsonObject);
                        trackers.put(idConfig.getLoggingId(), idConfig);
                    }
                }

                if (config.has("external_organization")) {
                    // getBoolean throws JSONException for a non-boolean value, which skips every
                    // later config step through the catch below. An absent key falls back to
                    // false.
                    Boolean sendBeacon = config.getBoolean("external_organization");
                    SettingsStore.setExternalOrganization(sendBeacon);
                } else {
                    SettingsStore.setExternalOrganization(false);
                }

                if (config.has("auto_logging_common")) {
                    JSONObject autoLoggingCommon = config.getJSONObject("auto_logging_common");
                    synchronized (screenNameLock) {
                        if (autoLoggingCommon.has("set_screen_name")) {
                            JSONArray jArrayScreenName = autoLoggingCommon.getJSONArray("set_screen_name");
                            for (int i = 0; i < jArrayScreenName.length(); i++) {
                                JSONObject jsonScreeName = jArrayScreenName.getJSONObject(i);
                                Map map = ScreenNameParser.parseScreenNames(jsonScreeName);
                                screenNameMap.putAll(map);
                            }
                        }
                    }

                    synchronized (excludeScreensLock) {
                        if (autoLoggingCommon.has("exclude_screen")) {
                            JSONArray jArrayExcludeScreens = autoLoggingCommon.getJSONArray("exclude_screen");
                            for (int i = 0; i < jArrayExcludeScreens.length(); i++) {
                                String data = jArrayExcludeScreens.getString(i);
                                excludeScreens.add(data);
                            }
                        }
                    }

                }

                if (config.has("screen_name")) {
                    Logger.warn("設定ファイルに \"screen_name\" は使用出来なくなりました。\"auto_logging_common\" を指定し、\"set_screen_name\" を使用してください。");
                }
            }

            // Runs after the trackers map is complete. If the table already holds entries from an
            // earlier loader, this loader's ids are not added. Each entry calls getTracker, which
            // builds a new Tracker for the id.
            synchronized (loggingIdLock) {
                if (loggingIdMap.size() == 0) {
                    Iterator iterator = trackers.entrySet().iterator();
                    Map.Entry pair;
                    Object key;
                    while (iterator.hasNext()) {
                        pair = (Map.Entry) iterator.next();
                        key = pair.getKey();
                        loggingIdMap.put(getTracker((String) key), ((LoggingIdConfig) pair.getValue()).getOptions());
                    }
                }
            }

        } catch (IOException e) {
            // Either failure keeps whatever was parsed before it and skips the logging-id table,
            // but construction still goes on to the aui step.
            Logger.warn(string);
            Logger.exception(e);
        } catch (JSONException e2) {
            Logger.warn("設定ファイルのJSONフォーマットが正しくありません。設定ファイルが正しいJSONで記述されているかを確認してください。");
            Logger.exception(e2);
        }

        // Reuses the stored aui value, or creates a random UUID and saves it asynchronously with
        // apply so later launches read the same value. With no context, SettingsStore receives
        // null.
        String auiCookie = null;
        Context context = getContext();
        if (context != null) {
            SharedPreferences preferences = PreferenceProvider.getSharedPreferences(context);
            auiCookie = preferences.getString("aui", null);
            if (auiCookie == null) {
                auiCookie = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("aui", auiCookie);
                editor.apply();
            }
        }
        SettingsStore.setAui(auiCookie);
    }
    private Context getContext() {
        if (applicationRef == null) {
            return null;
        }
        Application application = (Application) applicationRef.get();
        if (application == null) {
            return null;
        }

        return application.getApplicationContext();
    }
    /**
     * Returns the shared list itself when it has entries, so later loads show through it. When it
     * is empty, a fresh list that is not linked to the shared one is returned.
     */
    static List getExcludeScreens() {
        synchronized (excludeScreensLock) {
            if (excludeScreens.size() != 0) {
                return excludeScreens;
            } else {
                return new ArrayList();
            }
        }
    }
    /**
     * Same rule as getExcludeScreens: the live shared map when it is non-empty, otherwise a new
     * empty map.
     */
    static Map getLoggingIdMap() {
        synchronized (loggingIdLock) {
            if (loggingIdMap.size() != 0) {
                return loggingIdMap;
            } else {
                return new HashMap();
            }
        }
    }
    /**
     * Same rule again: the shared screen-name map when it has entries, otherwise an unlinked empty
     * map.
     */
    static Map getScreenNameMap() {
        synchronized (screenNameLock) {
            if (screenNameMap.size() != 0) {
                return screenNameMap;
            } else {
                return new HashMap();
            }
        }
    }
    /**
     * Synchronized on this instance so two misses cannot both create the fallback. A null, empty
     * or unconfigured id gets the fallback, and the warning is logged only when that fallback is
     * first built. A configured id gets a new Tracker on every call.
     */
    synchronized Tracker getTracker(String loggingId) {
        Tracker tracker;
        if (loggingId != null) {
            if (!(loggingId.equals(""))) {
                if (!trackers.isEmpty() && trackers.containsKey(loggingId)) {
                    tracker = new Tracker(((LoggingIdConfig)trackers.get(loggingId)).getProperties(), loggingId, getContext());
                    return tracker;
                }
            }
        }
        if (fallbackTracker == null) {
            Logger.warn("トラッキングIDが不正です。正常なログが送信できません。");
            fallbackTracker = new Tracker(getContext());
        }
        return fallbackTracker;
    }

    void setLogLevel(int logLevel) {
        Logger.setLogLevel(logLevel);
    }
}
// PMD:ON
