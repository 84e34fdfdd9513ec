/*
 * Holds calendar info data in static fields and starts background loads through
 * CalendarInfoLoader. load spawns a thread that calls the loader with forceReload set, with a
 * CacheLoadCallback that stores the result in cachedInfo, and then sets pendingInfo from the file
 * on disk. getInfo prefers cachedInfo, then pendingInfo, then reads the file again.
 */
package app.calendar.info;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;

public class CalendarInfoCache {

    private static Context appContext;
    private static volatile CalendarInfoData cachedInfo;
    private static volatile CalendarInfoData pendingInfo;
    private static CalendarInfoCache instance;

    public interface LoadListener {

        void onLoaded(CalendarInfoData data);

        void onFailure();

    }

    private CalendarInfoCache(Context context) {
        appContext = context.getApplicationContext();
        cachedInfo = null;
        pendingInfo = null;
    }

    static Context getAppContext() {
        return appContext;
    }

    static void setCachedInfo(CalendarInfoData data) {
        cachedInfo = data;
    }

    public static String getCacheFilePath(Context context) {
        // 内部ストレージ固定パス 例) /data/data/<パッケージ名>/files/calendarInfo.json
        return context.getFilesDir() + "/calendarInfo.json";
    }

    public static CalendarInfoCache getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarInfoCache(context);
        }
        return instance;
    }

    private void loadInfo(final LoadListener listener) {
        CalendarInfoLoader loader = CalendarInfoLoader.getInstance();
        loader.loadCalendarInfo(appContext, new CacheLoadCallback(this, listener), true);
        // This runs right after the load is started and reads whatever file is on disk at that
        // moment, giving getInfo a fallback until cachedInfo is set.
        pendingInfo = loader.getCachedInfo(appContext);
    }

    public void clearCache() {
        cachedInfo = null;
        pendingInfo = null;
    }

    public long getElapsedSinceLoad() {
        long now = AppComponentFactory.createLogRepository().getCurrentTime().getMillis();
        long loadTime =
                CalendarPreferences.getInstance(appContext).getLong("CALENDAR_INFO_DATA_LOAD_TIME",
                        0L);

        // If no load time was ever saved, the default 0 makes the result the current time in
        // milliseconds; a saved 1000 with now at 61000 gives 60000.
        return now - loadTime;
    }

    public CalendarInfoData getCachedInfo() {
        return cachedInfo;
    }

    public CalendarInfoData getInfo() {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        if (pendingInfo != null) {
            return pendingInfo;
        }
        // With both fields null, this reads and parses the file on every call.
        return CalendarInfoLoader.getInstance().getCachedInfo(appContext);
    }

    public void load(final LoadListener listener) {
        new Thread(() -> CalendarInfoCache.this.loadInfo(listener)).start();
    }

    public void refresh(final LoadListener listener) {
        clearCache();
        load(listener);
    }
}
