/*
 * Stores and reads the calendar app's settings in one private SharedPreferences file, through a
 * shared instance that is created lazily. Instance methods are only reachable through getInstance,
 * and the constructor it runs is the only place the static prefs handle is assigned. The named
 * setters write with apply(). The commit* helpers, and the setters built on them, write
 * synchronously. Each getter pairs a key with the default it returns when the key is absent.
 * Several keys are spelled out as literals in both a setter and a getter, for example
 * SYNC_FORCE_FLAG in setSyncForce and isSyncForced, so the two spellings must stay identical.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.Context;
import android.content.SharedPreferences;

import app.theme.Zodiac;
import util.AppLog;

/**
 * SharedPreferencesを管理するクラス
 */
public class CalendarPreferences {
    /**
     * Base name of the preferences file. getSharedPreferences uses it as is, and getPrefsFilePath
     * appends ".xml" to it, so both uses change together.
     */
    private static String PREF_FILE_NAME = "yj_calendar_pref";
    private static CalendarPreferences instance;
    /**
     * Static, and assigned only by the constructor, which getInstance runs once. Every getter and
     * setter reads and writes through this handle.
     */
    private static SharedPreferences prefs;

    private static String KEY_START_DAY = "SETTINGS_DETAIL_START_DAY";
    private static String KEY_ALARM_LIST = "SETTINGS_DETAIL_ALARM_LIST";
    /**
     * Returned by getAlarmList while KEY_ALARM_LIST has never been written. The list is kept as
     * one comma-separated string.
     */
    private static String DEFAULT_ALARM_LIST = "0,10";

    private static String KEY_ALL_ALARM_LIST = "SETTINGS_DETAIL_ALL_ALARM_LIST";
    private static String DEFAULT_ALL_ALARM_LIST = "720";

    private static String KEY_DEFAULT_CALENDAR_TYPE = "CALENDAR_EVENT_TYPE";
    private static String KEY_DEFAULT_CALENDAR_ID = "CALENDAR_EVENT_ID";
    private static String KEY_DEFAULT_CALENDAR_URI = "CALENDAR_URI";
    
    /**
     * A null default, so getDefaultCalendarUri returns null until putDefaultCalendar has stored a
     * URI.
     */
    public static final String DEFAULT_CALENDAR_URI = null;
    public static final Long ZERO_LONG = (long)0;
    public static final Long DEFAULT_EVENT_ID = ZERO_LONG;

    private CalendarPreferences(final Context context){
        // Takes the handle from the application context, so this class keeps no reference to an
        // Activity passed to getInstance.
        prefs = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Creates the object on the first call only. Later calls ignore their context and return the
     * same instance.
     */
    public static CalendarPreferences getInstance(final Context context){
        if(instance == null){
            instance = new CalendarPreferences(context);
        }
        return instance;
    }

    /**
     * Joins getPrefsDir with the file name. For example, package a.b gives
     * /data/data/a.b/shared_prefs/yj_calendar_pref.xml.
     */
    public static String getPrefsFilePath(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getPrefsDir(context)).append("/");
        sb.append(PREF_FILE_NAME).append(".xml");
        return sb.toString();
    }
    
    /**
     * Builds the path from the package name alone rather than asking the Context for its data
     * directory.
     */
    public static String getPrefsDir(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("/data/data/").append(context.getPackageName()).append("/shared_prefs");
        return sb.toString();
    }

    public boolean isSyncForced(){
        // Reads the same key that setSyncForce writes through commitBoolean.
        return getBoolean("SYNC_FORCE_FLAG", false);
    }
    public boolean isSyncIdRecovery(){
        return getBoolean("SYNC_ID_RECOVERY_FLAG", false);
    }
    
    public boolean isSyncEnabled() {
        return getBoolean("PREF_KEY_SYNC", false);
    }

    /**
     * Setters that use apply() write in the background and report nothing. The commit* methods
     * use commit(), write synchronously and return whether the write succeeded.
     */
    public void setAlarmList(String alarm) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ALARM_LIST, alarm);
        editor.apply();
    }

    public void setOldAlarmList(String alarm) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NOTIFICATION_ALARM_OLD_LIST", alarm);
        editor.apply();
    }

    public void setAllAlarmList(String alarm) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ALL_ALARM_LIST, alarm);
        editor.apply();
    }

    /**
     * Returns false for a null key without touching the file. Otherwise it returns the result of
     * the synchronous commit(), which is false when the write to disk fails.
     */
    public boolean commitBoolean(String key, boolean value){
        if (key == null) {
            return false;
        }
        if(prefs.edit().putBoolean(key, value).commit()){
            return true;
        }
        return false;
    }

    /**
     * Puts type, id and uri into one editor so that a single apply() stores them together. The
     * three getters below read them back with the defaults 0, 1 and null.
     */
    public void putDefaultCalendar(int type, long id, String uri){
        AppLog.info("CalendarSettingsPref", "putDefaultCalendar: " + "eventType=" + type + " id=" + id + " uri=" + uri);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_DEFAULT_CALENDAR_TYPE, type);
        editor.putLong(KEY_DEFAULT_CALENDAR_ID, id);
        editor.putString(KEY_DEFAULT_CALENDAR_URI, uri);
        editor.apply();
    }

    public void setFontSize(int fontSize) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SETTINGS_FONT_SIZE_VALUE", fontSize);
        editor.apply();
    }

    public boolean commitInt(String key, int value){
        if (key == null) {
            return false;
        }
        if(prefs.edit().putInt(key, value).commit()){
            return true;
        }
        return false;
    }

    public void setLoggedIn(boolean loggedIn) {
        // Goes through commitBoolean, so the flag is on disk when this returns, but the success
        // result is dropped.
        commitBoolean("PREF_KEY_LOGIN", loggedIn);
    }

    public boolean commitLong(String key, long value){
        if (key == null) {
            return false;
        }
        if(prefs.edit().putLong(key, value).commit()){
            return true;
        }
        return false;
    }

    public void setStartDay(int startDay) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_START_DAY, startDay);
        editor.apply();
    }

    public boolean commitString(String key, String string){
        if (key == null) {
            return false;
        }
        if(prefs.edit().putString(key, string).commit()){
            return true;
        }
        return false;
    }

    public void setSyncEnabled(boolean enabled) {
        commitBoolean("PREF_KEY_SYNC", enabled);
    }

    public void setViewMode(int viewMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SETTINGS_VIEW_MODE_VALUE", viewMode);
        editor.apply();
    }

    /**
     * Follows the same null-key and commit rules as the commit* methods. After removal, the
     * getters fall back to their defaults.
     */
    public boolean removeKey(String key) {
        if (key == null) {
            return false;
        }
        if(prefs.edit().remove(key).commit()){
            return true;
        }
        return false;
    }

    public void setFinishAdEveryTime(int value) {
        commitInt("DEVELOP_MENU_FINISH_AD_EVERY_TIME", value);
    }

    public void setFortuneCacheCode(Zodiac lineZodiac) {
        // Stores the enum's int value. getFortuneCacheCode maps it back with Zodiac.findByValue.
        commitInt("PREF_KEY_FORTUNE_CACHE_CODE", lineZodiac.getValue());
    }

    public void setLineFortuneLastGetDate(String loginDate) {
        commitString("PREF_KEY_LINE_FORTUNE_LAST_GET_DATE", loginDate);
    }

    public void setRecommendOnceLogin() {
        commitBoolean("SYNC_RECOMMEND_KEY_ONCE_LOGIN", true);
    }

    public void setRefreshFeedbackShown() {
        commitBoolean("SHOW_REFRESH_TIMING_FEEDBACK_DIALOG", true);
    }

    public void setSyncCompletionTime(long currentTime) {
        commitLong("SYNC_COMPLETION_TIME", currentTime);
    }

    public void setSyncForce(boolean syncForceFlag) {
        commitBoolean("SYNC_FORCE_FLAG", syncForceFlag);
    }

    public void setSyncIdRecovery(boolean needed) {
        commitBoolean("SYNC_ID_RECOVERY_FLAG", needed);
    }

    /** The sync service's names for the forced-sync flag and the completion time above. */
    public void setNeedsSync(boolean needsSync) {
        setSyncForce(needsSync);
    }

    /**
     * Returns the forced-sync flag, the same value that isSyncForced reads.
     */
    public boolean getSyncOption() {
        return isSyncForced();
    }

    public void setLastSyncTime(long time) {
        setSyncCompletionTime(time);
    }

    public void putLong(String key, long value) {
        commitLong(key, value);
    }

    public void setUpdateVersionCode(int versionCode) {
        commitInt("SETTING_UPDATE_VERSION_CODE", versionCode);
    }

    public void clearLineFortuneLastGetDate() {
        // Removes the key rather than writing null, so getLineFortuneLastGetDate afterwards
        // returns its null default.
        removeKey("PREF_KEY_LINE_FORTUNE_LAST_GET_DATE");
    }

    /**
     * The alarm-list setters use apply(), which updates the in-memory map at once, so a read right
     * after a write in the same process already sees the new string.
     */
    public String getAlarmList() { return prefs.getString(KEY_ALARM_LIST, DEFAULT_ALARM_LIST); }

    public String getOldAlarmList() { return prefs.getString("NOTIFICATION_ALARM_OLD_LIST", ""); }

    public String getAllAlarmList() {
        return prefs.getString(KEY_ALL_ALARM_LIST, DEFAULT_ALL_ALARM_LIST);
    }

    public boolean getBoolean(final String key, boolean def){
        return prefs.getBoolean(key, def);
    }

    public long getDefaultCalendarId(){
        // Falls back to 1 when no default calendar id was stored.
        return prefs.getLong(KEY_DEFAULT_CALENDAR_ID, 1);
    }
    
    public String getDefaultCalendarUri(){
        return prefs.getString(KEY_DEFAULT_CALENDAR_URI, DEFAULT_CALENDAR_URI);
    }

    public int getDefaultCalendarType() {
        return prefs.getInt(KEY_DEFAULT_CALENDAR_TYPE, 0);
    }

    public int getFinishAdEveryTime() {
        return getInt("DEVELOP_MENU_FINISH_AD_EVERY_TIME", 0);
    }

    public int getFontSize() {
        return prefs.getInt("SETTINGS_FONT_SIZE_VALUE", 0);
    }

    public Zodiac getFortuneCacheCode() {
        Zodiac defaultValue = Zodiac.ARIES;
        // With nothing stored, the default is ARIES's own value, so findByValue yields ARIES.
        int value = getInt("PREF_KEY_FORTUNE_CACHE_CODE", defaultValue.getValue());
        return Zodiac.findByValue(value);
    }

    public String getLineFortuneLastGetDate() {
        return getString("PREF_KEY_LINE_FORTUNE_LAST_GET_DATE", null);
    }

    public boolean isLoggedIn() {
        boolean defaultValue = false;
        return getBoolean("PREF_KEY_LOGIN", defaultValue);
    }

    public boolean isRecommendOnceLogin() {
        return getBoolean("SYNC_RECOMMEND_KEY_ONCE_LOGIN", false);
    }

    public boolean isExternalCalendarDialogShown() {
        return getBoolean("SHOW_EXTERNAL_CALENDAR_DIALOG", false);
    }

    public boolean isRefreshFeedbackShown() {
        return getBoolean("SHOW_REFRESH_TIMING_FEEDBACK_DIALOG", false);
    }

    public int getInt(final String key, int def){
        return prefs.getInt(key, def);
    }

    public int getIntSetting(SettingKey key) {
        // Only keys built with an int default are accepted. A Long key such as
        // SETTINGS_AD_DIALOG_SHOWED_TIME throws here before prefs is read.
        if (key.getValueType() != Integer.class) {
            throw new IllegalArgumentException();
        }
        // The enum constant's name is the stored key, so renaming a SettingKey constant leaves any
        // value saved under the old name unread.
        return prefs.getInt(key.name(), key.getIntDefault());
    }

    public long getLong(final String key, long def){
        return prefs.getLong(key, def);
    }

    public int getStartDay(){
        // Falls back to 1 when the start day was never set.
        return prefs.getInt(KEY_START_DAY, 1);
    }

    public String getString(final String key, String def){
        return prefs.getString(key, def);
    }

    public int getUpdateVersionCode() {
        return getInt("SETTING_UPDATE_VERSION_CODE", 0);
    }

    public int getViewMode(){
        return prefs.getInt("SETTINGS_VIEW_MODE_VALUE", 0);
    }


}
