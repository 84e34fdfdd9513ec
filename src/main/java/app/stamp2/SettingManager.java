/*
 * Serves settings and launch intents for the app. Legacy integer and string settings live as
 * name/value rows in setting_table of the shared database; they are read with raw queries and
 * written with REPLACE. Newer values come from the schedule settings store, the secure preferences
 * and the sync controller that the constructor obtains from ApiProvider and AppComponentFactory.
 * The deprecated static helpers go through getInstance, and createIntent picks an activity intent
 * from an action code.
 */
package app.stamp2;

import app.calendar.api.SyncController;
import app.normal.prefs.ScheduleSettingsStore;
import app.secure.prefs.AppPreferences;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.ycalendar.ApiProvider;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference;
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity;
import jp.co.weltalin.android.ycalendar.presentation.detour.DetourActivity;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity;
import jp.co.weltalin.android.ycalendar.setting.QuickToolSettingsActivity;

public class SettingManager {

    private static final String TAG = "SettingManager";
    /**
     * Static so that getInstance can notice when it is missing and rebuild the instance.
     */
    private static Context appContext;
    private static SettingManager instance;

    private final SyncController syncController;
    private final ScheduleSettingsStore scheduleSettingsStore;
    private final AppPreferences appPreferences;


    /**
     * Builds all three collaborators once per instance; they are final and shared by every later
     * call.
     */
    private SettingManager(Context context) {
        appContext = context.getApplicationContext();
        syncController = AppComponentFactory.createEventRepository(context);
        scheduleSettingsStore = ApiProvider.getUserSettingsStore(context);
        appPreferences = ApiProvider.getSecureKeyStore(context);
    }

    /**
     * Rebuilds the instance when either it or the static context is missing; not synchronized.
     */
    public static SettingManager getInstance(Context context) {
        if (instance == null || appContext == null) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    /**
     * Counts whole days from midnight of the start date returned by the search repository up to
     * now, in the default time zone. For example, a start at 15:00 three days ago and now at 09:00
     * gives 3 days plus 9 hours, so 3. Any exception is logged and yields -1.
     */
    @Deprecated
    public static int getDaysSinceStart(Context context) {

        int diffDays;
        try {
            final long startTimeMillis = AppComponentFactory.createSearchRepository(context.getApplicationContext())
                    .getViewDate().getMillis();

            // 開始時刻をCalendarに変換
            final Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(startTimeMillis);

            // 開始時の年月日を抜き出す
            // 時分秒と時間帯をリセット
            final Calendar startDate = Calendar.getInstance();
            startDate.clear();
            startDate.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH));

            // 現在時刻をCalendarに変換
            final Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());

            // 開始日からの経過日数を計算
            final long diffMillis = now.getTimeInMillis() - startDate.getTimeInMillis();
            // 86400000 is the number of milliseconds in a day, and the integer division drops any
            // partial day.
            diffDays = (int) (diffMillis / 86400000);
        } catch (Exception e) {
            SensBeaconLogger.logException(context, e);
            diffDays = -1;
        }

        return diffDays;
    }

    /**
     * -1 is the default passed in and means no morning alarm is stored; hasPmAlarm applies the
     * same rule to the afternoon key.
     */
    @Deprecated
    public static boolean hasAmAlarm(Context context) {
        int amAlarm = getInstance(context).getIntSetting("settings_reminder_alarm_am", -1);
        return (amAlarm != -1);
    }

    @Deprecated
    public static boolean hasPmAlarm(Context context) {
        int pmAlarm = getInstance(context).getIntSetting("settings_reminder_alarm_pm", -1);
        return (pmAlarm != -1);
    }

    /**
     * Overwrites any earlier value through putIntSetting; its success flag is discarded.
     */
    @Deprecated
    public static void setAmAlarm(Context context, int alarmTime) {
        getInstance(context).putIntSetting("settings_reminder_alarm_am", alarmTime);
    }

    @Deprecated
    public static void setPmAlarm(Context context, int alarmTime) {
        getInstance(context).putIntSetting("settings_reminder_alarm_pm", alarmTime);
    }

    public List<Long> getReminderIds() {
        return scheduleSettingsStore.getExceptExternalFolderIds();
    }

    /**
     * Reads the value column of the first setting_table row named settingName. The default is
     * returned when no row exists or reading throws, and the cursor is closed either way.
     */
    @Deprecated
    @SuppressLint("Range")
    public int getIntSetting(String settingName, int defaultValue) {
        DbManager dbManager = DbManager.getInstance(appContext);
        SQLiteDatabase db = dbManager.getDatabase();
        Cursor c = db.rawQuery("SELECT name,value FROM setting_table WHERE name= ?",
                new String[]{settingName});
        int value = defaultValue;

        try {
            if (c.moveToNext()) {
                value = c.getInt(c.getColumnIndex("value"));
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "", e);
        } finally {
            c.close();
        }

        return value;
    }

    /**
     * String form of getIntSetting, with the same default and error rules.
     */
    @Deprecated
    @SuppressLint("Range")
    public String getStringSetting(String settingName, String defaultValue) {
        DbManager dbManager = DbManager.getInstance(appContext);
        SQLiteDatabase db = dbManager.getDatabase();
        Cursor c = db.rawQuery("SELECT name,value FROM setting_table WHERE name= ?",
                new String[]{settingName});
        String value = defaultValue;

        try {
            if (c.moveToNext()) {
                value = c.getString(c.getColumnIndex("value"));
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "", e);
        } finally {
            c.close();
        }

        return value;
    }

    /**
     * A stored 0 or a missing row counts as unset: 12 is then written back and returned, so later
     * calls read it directly.
     */
    @Deprecated
    public int getSyncRange() {
        int span = getIntSetting("settings_sync_range", 0);
        if (span == 0) {
            span = 12;
            putIntSetting("settings_sync_range", span);
        }

        return span;
    }

    /**
     * Returns an empty list while there is no current guid; otherwise the folder ids stored for
     * that guid are widened from int to long in their stored order.
     */
    public List<Long> getCalendarIds() {
        if (syncController.getCurrentGuid() == null) {
            return Collections.emptyList();
        }
        final List<Integer> calendarIds = appPreferences.getFolderIds(syncController.getCurrentGuid().getValue());
        List<Long> ids = new ArrayList<>(calendarIds.size());
        for (int id : calendarIds) {
            ids.add((long) id);
        }
        return ids;
    }

    /**
     * REPLACE inserts the row and on a key conflict replaces the existing one; the result is true
     * unless replace returns -1.
     */
    @Deprecated
    public boolean putIntSetting(String settingName, int value) {
        DbManager dbManager = DbManager.getInstance(appContext);
        SQLiteDatabase db = dbManager.getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", settingName);
        values.put("value", value);

        long rowId = db.replace("setting_table", null, values);

        return (rowId != -1);
    }

    // 操作種別に応じた起動用Intentを生成する
    public static Intent createIntent(Context context, int selectedAction, long id, String info,
                                      EventReference eventReference) {

        Intent launchIntent = null;

        // Action 1 opens schedule editing. Twelve codes share DetourActivity with the code passed
        // on, and 14 also passes info. 13 opens quick tool settings and 22 CalendarActivity's
        // month intent for id. 27 to 30 open schedule editing from widgets, each with its own key,
        // and 32 opens the detail intent with eventReference. Every other code falls to the edit
        // intent for id.
        if (selectedAction == 1) {
            launchIntent = ScheduleEditActivity.newIntent(context);
        } else if (selectedAction == 3
                || selectedAction == 16
                || selectedAction == 19
                || selectedAction == 34
                || selectedAction == 21
                || selectedAction == 7
                || selectedAction == 8
                || selectedAction == 9
                || selectedAction == 10
                || selectedAction == 25
                || selectedAction == 26
                || selectedAction == 31) {
            launchIntent = DetourActivity.newIntent(context, selectedAction);
        } else if (selectedAction == 13) {
            launchIntent = QuickToolSettingsActivity.newIntent(context);
        } else if (selectedAction == 14) {
            launchIntent = DetourActivity.newIntentWithInfo(context, selectedAction, info);
        } else if (selectedAction == 22) {
            launchIntent = CalendarActivity.createMonthIntent(context, id);
        } else if (selectedAction == 27) {
            launchIntent = ScheduleEditActivity.newIntentFromWidget(context, "INTENT_KEY_FROM_WIDGET_42");
        } else if (selectedAction == 28) {
            launchIntent = ScheduleEditActivity.newIntentFromWidget(context, "INTENT_KEY_FROM_WIDGET_44");
        } else if (selectedAction == 29) {
            launchIntent = ScheduleEditActivity.newIntentFromWidget(context, "INTENT_KEY_FROM_WIDGET_BUZZ_42");
        } else if (selectedAction == 30) {
            launchIntent = ScheduleEditActivity.newIntentFromWidget(context, "INTENT_KEY_FROM_WIDGET_BUZZ_44");
        } else if (selectedAction == 32) {
            launchIntent = CalendarActivity.createDetailIntent(context, id, eventReference);
        } else {
            launchIntent = CalendarActivity.createEditIntent(context, id);
        }


        return launchIntent;

    }


}
