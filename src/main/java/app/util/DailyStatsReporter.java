/*
 * Sends a usage report at most once per calendar day when a session starts. It counts a page view,
 * then on a background thread compares today's slash-formatted date with the one saved last time
 * and, if they differ, logs the migration flag. It then runs either the log2 reporter or the
 * legacy collector, reports the diary count, and saves today's date. The legacy collector fills
 * the shared static pendingParams map through putParam and putBooleanParam, sends it as one "use"
 * event and clears it, while most other values go out as separate SensBeaconLogger events. Two
 * event counts are fetched through Rx subscriptions and logged in callbacks that may run after
 * collection has returned.
 */
package app.util;

import app.calendar.sync.SyncCalendar;
import app.calendar.sync.CalendarTable;
import app.calendar.sync.SyncCalendarManager;
import app.diary.Diary;
import app.errorreport.ErrorReporter;
import app.log2.EventCode;
import app.log2.EventKey;
import app.log2.EventLogger;

import scheduler.ResourceProvider;
import app.schedule2.EventSyncData;
import app.schedule2.LocalScheduleManager;
import app.schedule2.ScheduleManager;
import app.stamp2.DbManager;
import app.stamp2.SettingManager;
import app.tracking.SensBeaconLogger;
import app.notification.NotificationChannels;
import app.widget.WidgetUtils;
import app.calendar.time.IntBooleanConversionsKt;
import app.calendar.api.ColorFilterState;
import app.calendar.api.TimeProvider;
import app.calendar2.CalendarManager;
import app.calendar2.EventRepository;
import app.calendar.bulk.SyncManager;
import alarm.BatchRemindTime.PreviousDayRemindTime;
import alarm.BatchRemindTime.TodayRemindTime;
import cybevio.CybevioManager;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.weltalin.android.ycalendar.ApiProvider;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager2;
import app.calendar.model.Unixtime;
import app.display.CalendarBounds;
import sync.state.IgnoredErrorCodes;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.DEBUG_NUMBER_EVENT_DAILY;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.DEBUG_SETTING_EVENT_DAILY;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.SETTING_EVENT;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.SETTING_EVENT_DAILY;

/**
 * Daily 送信およびその前準備
 */
public class DailyStatsReporter {

    /**
     * Log tag passed to DebugLog by the error handlers and by the home launcher lookup.
     */
    private static final String TAG = "k";

    /**
     * Keys of the "use" event map; putParam stores each name lowercased, so FU_WE is sent as
     * "fu_we".
     */
    private enum SettingKey {
        FU_WE(), FU_PW(), FU_MNF(), FU_HD(), FU_RY(), FU_WE44(),
        FU_WE42(), FU_WE42B(), FU_WE44B(), FU_WID(), THEME(),
        DAYCOUNT(), U_REFFER(), SH_OVER(), LGN_STAS(), ALM_SHOW(), SRV_PUSH(),
        FU_FONT(), FU_QT(), EVENT_CAL(), FU_VM(), MIGP(), MIGP_CNT(), MIGP_SUC(), P_TUTO()
    }

    /**
     * Map for the "use" event being built. collectDailyStats creates it before the first putParam
     * and sets it to null right after sending, so putParam only works between those two points.
     */
    private static HashMap<String, String> pendingParams;

    // すでに今日の daily は出力済みかどうかを確認し、必要に応じ出力する
    public static void onSessionStart(final Context appCtx, String msMediaName) {
        // Any exception from the page view count or from starting the thread is logged here and
        // never reaches the caller.
        try {
            // Preference key under which the date string of the last completed report is saved.
            final String TODAY_PREF = "today";

            // PV 計測
            SensBeaconLogger.countPageView(appCtx, msMediaName);

            // 別スレッドで実行する
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Exceptions inside the thread are caught and logged; since the date save
                    // comes last, a failed run leaves the old date and the report is tried again
                    // on the next session start.
                    try {
                        // 前回の daily 出力日付を確認して、今日と異なるなら、もう一度出力を行う
                        final String todayStr = DateUtil.formatSlashDate(DateUtil.getToday().getTimeInMillis());
                        String prevDay = SensBeaconLogger.getPreference(appCtx.getApplicationContext(), TODAY_PREF);
                        // The code treats a null preference as no earlier report, so the first run
                        // always reports.
                        if (prevDay == null || ! todayStr.equals(prevDay)) {
                            // log2 へ移行中は、ここでの処理ごと分岐させる
                            boolean isMigrated = AppComponentFactory.createSyncRepository(appCtx).isAlarmSet();
                            EventLogger.sendSingleValueEvent(
                                    EventCode.ActionCode.DAILY_MIGRATED,
                                    EventKey.STAT,
                                    isMigrated ? "1" : "0");
                            if (isMigrated) {
                                // Fully qualified because the log2 reporter has the same simple
                                // name as this class.
                                app.log2.DailyStatsReporter.sendDailyStats(appCtx);
                            } else {
                                collectDailyStats(appCtx);
                            }
                            // Runs in both branches, after the chosen collector.
                            reportLegacyDiaryCount(appCtx);

                            // 今日は送った
                            SensBeaconLogger.savePreference(appCtx, TODAY_PREF, todayStr);
                        }
                    } catch (Exception ex) {
                        DebugLog.logThrowable(TAG, ex.getMessage(), ex);
                    }
                }
            }).start();
        } catch (Exception ex) {
            DebugLog.logThrowable(TAG, ex.getMessage(), ex);
        }
    }

    @Deprecated
    private static synchronized void collectDailyStats(Context appCtx) {
        // Supplies the time zone and current time recorded near the end of this method.
        TimeProvider timeProvider = AppComponentFactory.createLogRepository();
        pendingParams = new HashMap<>();

        // 天気
        boolean weatherIsShow = IntBooleanConversionsKt.intToBoolean(SettingManager.getInstance(appCtx).getIntSetting("settings_weather_show_flg", 0));
        putBooleanParam(SettingKey.FU_WE, weatherIsShow);

        // 天気通知設定
        // FU_PW, FU_MNF は未使用
        int weatherNoticeType = ServiceProvider.createAdReporter(appCtx).getSelectedArea().getHourOfDay();
        SensBeaconLogger.logSettingsCount(SETTING_EVENT.WEATHER_NOTICE_SETTING, weatherNoticeType);

        // 祝日
        boolean holidayIsShow = IntBooleanConversionsKt.intToBoolean(SettingManager.getInstance(appCtx).getIntSetting("settings_holiday_show_flg", 1));
        putBooleanParam(SettingKey.FU_HD, holidayIsShow);

        // 六曜
        boolean rokuyouIsShow = IntBooleanConversionsKt.intToBoolean(SettingManager.getInstance(appCtx).getIntSetting("settings_six_label_show_flg", 0));
        putBooleanParam(SettingKey.FU_RY, rokuyouIsShow);

        // 通知受け取り
        reportNotificationChannels(appCtx);

        // アラームイベント通知設定
        reportChannelFlag(appCtx, SettingKey.ALM_SHOW, "channel_id_2000_1000");
        reportChannelFlag(appCtx, SettingKey.SRV_PUSH, "channel_id_4000_2000");

        // クイックツールセンター通知
        reportChannelFlag(appCtx, SettingKey.FU_QT, "channel_id_1000_1000");

        // Widget
        reportWidgetFlag(appCtx, SettingKey.FU_WE44);
        reportWidgetFlag(appCtx, SettingKey.FU_WE42);
        reportWidgetFlag(appCtx, SettingKey.FU_WE42B);
        reportWidgetFlag(appCtx, SettingKey.FU_WE44B);

        // String.valueOf on a boolean gives "true" or "false" here, not the digit form the other
        // flags use.
        putParam(SettingKey.FU_WID, String.valueOf(WidgetUtils.hasAnyWidget(appCtx)));

        // テーマ
        String themeId = String.valueOf(ThemeManager2.getInstance().getSelectedBid(appCtx));
        // When the bid's string form ends with "-1", for example a bid of -1, the selected code is
        // sent instead of the bid.
        if (themeId.endsWith("-1")) {
            themeId = ThemeManager2.getInstance().getSelectedCode(appCtx);
        }
        putParam(SettingKey.THEME, themeId);

        // 起動からの日数
        String longDaysLaunch = String.valueOf(SettingManager.getDaysSinceStart(appCtx));
        // Sent at once as a number count rather than through pendingParams.
        SensBeaconLogger.logNumberCount(DEBUG_NUMBER_EVENT_DAILY.DAYCOUNT, longDaysLaunch);

        // リファラ
        CalendarPreferences pref = CalendarPreferences.getInstance(appCtx);
        // "-" is sent when no referrer text has been saved.
        String refText = pref.getString("APP_REFERRER_TEXT", "-");
        putParam(SettingKey.U_REFFER, refText);

        // フォント
        int fontSize = pref.getFontSize();
        putParam(SettingKey.FU_FONT, String.valueOf(fontSize));

        // ログイン状態のカウントを送信する
        // LGN-STAS は未使用
        reportLoginStatus(appCtx);

        // 既定のカレンダーを送信する
        final long[] defCalIds = ScheduleManager.getDefCalendarIds(appCtx);
        // Only the element at index 1 is logged, so this line needs an array of at least two
        // elements.
        SensBeaconLogger.logSettingsCountLong(SETTING_EVENT_DAILY.DEF_CALENDAR_TYPE, defCalIds[1]);

        // ローカルカレンダーの件数を送信する
        final long localCount = LocalScheduleManager.countActive(appCtx, null, null);
        // Both the active local count and the raw row count of the "schedule" table are sent, so
        // they can be compared.
        final long localAllCount = DbManager.getInstance(appCtx).countRows("schedule", null, null);
        SensBeaconLogger.logNumberCountLong(DEBUG_NUMBER_EVENT_DAILY.LOCAL_CNT, localCount);
        SensBeaconLogger.logNumberCountLong(DEBUG_NUMBER_EVENT_DAILY.LOCAL_ALL_CNT, localAllCount);

        // ホームアプリの情報を送信する
        final String home = getHomeLauncherInfo(appCtx);
        // Null when no single home activity resolves or the lookup fails, and then nothing is
        // sent.
        if (home != null) {
            SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.HOME_PACKAGE, home);
        }

        // TimeZoneを記録
        final String timeZoneId = timeProvider.getTimeZone().getID();
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.TIMEZONE, timeZoneId);

        // デバイスから参照できる日付を記録
        String deviceDate = new SimpleDateFormat("yyyyMMdd").format(new Date(timeProvider.getCurrentTime().getMillis()));
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.DEVICE_DATE, deviceDate);

        // 通知の受け取り設定を記録
        String isNotificationSet = NotificationManagerCompat.from(appCtx).areNotificationsEnabled() ? "1" : "0";
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.NOTIFICATION_SET, isNotificationSet);

        // リマインダー設定を記録
        reportReminderSettings(appCtx);

        // カレンダーへのアクセス許可の状態を記録
        String isPermissionCalendar = PermissionUtil.hasCalendarPermission(appCtx) ? "1" : "0";
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.PERMISSION_CALENDAR, isPermissionCalendar);

        // デバイス内カレンダーの設定を記録
        reportExternalCalendars(appCtx);

        // FU_VM を追加し、pendingParams を送る
        putParam(SettingKey.FU_VM, String.valueOf(pref.getViewMode()));
        SensBeaconLogger.logOneEvent(appCtx, "YOUR_SPACE_ID", "use", pendingParams);
        pendingParams = null;

        // 日カレの連携状態をチェックする
        if (CybevioManager.getInstance(appCtx).isSyncAvailable()) {
            // 同期されていない予定をカウントする
            reportNotSyncedEventCount(appCtx);

            // 無効な予定をカウントする
            reportInvalidEventCount(appCtx);
        }

        // 端末情報を送信する
        sendDeviceInfo(appCtx);

    }

    /**
     * 旧形式の日記の件数を送信する
     */
    @Deprecated
    private static void reportLegacyDiaryCount(Context appCtx) {
        try {
            // Sends the number of rows selectAll returns; any exception is logged as an error
            // event under the same code and not rethrown, so the date still gets saved.
            List<Diary> diaries = ApiProvider.getTaskDao(appCtx).selectAll();
            EventLogger.sendSingleValueEvent(EventCode.ErrorCode.DAILY_LEGACY_DIARY_COUNT, EventKey.STAT, String.valueOf(diaries.size()));
        } catch (Exception e) {
            EventLogger.logErrorEvent(EventCode.ErrorCode.DAILY_LEGACY_DIARY_COUNT, "err", e);
        }
    }

    /**
     * Sends the isSet flag first, then one event per owner key with its prefix removed, valued "1"
     * when that owner's count is above zero and "0" otherwise.
     */
    private static void reportEventCalendarSettings(Context appCtx, String isSet) {
        CalendarTable calTable = CalendarTable.getInstance(appCtx);

        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.EVENT_CAL_SET, isSet);
        Map<String, Long> counts = calTable.getOwnerCounts();
        for (String name : counts.keySet()) {
            String category = CalendarTable.removeKeyPrefix(name);
            String isEnabled = counts.get(name) > 0 ? "1" : "0";
            SensBeaconLogger.logSettingsCountFull(SETTING_EVENT_DAILY.EVENT_CAL_CATEGORY_, category, isEnabled);
        }
    }

    /**
     * Walks the device calendars and sends one info string per calendar plus six totals. Example:
     * id 5, a "com.google" account, writable, 12 events gives "5:0,0,12"; id 7, another account,
     * read-only gives "7:1,1". All count equals google plus other, and also editable plus not
     * editable.
     */
    private static void reportExternalCalendars(Context appCtx) {
        List<EventSyncData> calendars = CalendarManager.queryCalendars(appCtx, null);
        // With a null list nothing is sent, not even zero totals.
        if (calendars == null) return;
        long allCount = calendars.size(), googleCount = 0, otherCount = 0,
                editableCount = 0, noEditableCount = 0, allEvents = 0;
        // One buffer is reused for every calendar and cleared at the start of each pass.
        StringBuffer info = new StringBuffer();
        EventRepository repository = EventRepository.create(appCtx);
        for (EventSyncData c : calendars) {
            info.delete(0, info.length());
            info.append(c.id);
            info.append(":");
            if ("com.google".equals(c.accountType)) {
                ++googleCount;
                info.append("0");
                info.append(",");
            } else {
                ++otherCount;
                info.append("1");
                info.append(",");
            }
            if (CalendarManager.hasWriteAccess(appCtx, c.id)) {
                ++editableCount;
                // Only writable calendars are counted into allEvents.
                long events = repository.countEvents(c.id);
                allEvents += events;
                info.append("0");
                info.append(",");
                info.append(events);
            } else {
                ++noEditableCount;
                info.append("1");
            }
            SensBeaconLogger.logSettingsCountValue(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_CAL_INFO, info.toString());
        }

        SensBeaconLogger.logSettingsCountLong(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_ALL_CAL_CNT, allCount);
        SensBeaconLogger.logSettingsCountLong(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_GOOGLE_CAL_CNT, googleCount);
        SensBeaconLogger.logSettingsCountLong(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_OTHER_CAL_CNT, otherCount);
        SensBeaconLogger.logSettingsCountLong(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_EDITABLE_CAL_CNT, editableCount);
        SensBeaconLogger.logSettingsCountLong(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_NO_EDITABLE_CAL_CNT, noEditableCount);
        SensBeaconLogger.logSettingsCountLong(DEBUG_SETTING_EVENT_DAILY.EXTERNAL_CAL_ALL_EDITABLE_EVENT_CNT, allEvents);
    }

    /**
     * The isSet flag is sent even when the list is null; each linked calendar then gets an event
     * keyed by its linkage type, "2" when not blocked and "1" otherwise.
     */
    private static void reportLinkageCalendars(Context appCtx, String isSet, List<SyncCalendar> calendars) {
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.LINKAGE_CAL_SET, isSet);
        if (calendars == null) return;
        for (SyncCalendar info : calendars) {
            String name = info.getLinkageType();
            String type = SyncCalendarManager.isCalendarNotBlocked(appCtx, info.getId()) ? "2" : "1";
            SensBeaconLogger.logSettingsCountFull(SETTING_EVENT_DAILY.LINKAGE_CAL_TYPE_, name, type);
        }
    }

    /**
     * Every value starts as "-" or 999, so anything not reached before an exception in the try
     * block is still sent, with its starting value.
     */
    private static void reportLoginStatus(Context appCtx) {
        final String LOGIN_ATTR_UNKNOWN = "-";

        // Stays 999 when the status lookup is not reached.
        int loginStatus = 999;
        String isYLoggedIn = LOGIN_ATTR_UNKNOWN,
            isBeanLoggedIn = LOGIN_ATTR_UNKNOWN,
            isLoginAttr = LOGIN_ATTR_UNKNOWN,
            isSync = LOGIN_ATTR_UNKNOWN,
            isFortune = LOGIN_ATTR_UNKNOWN,
            isSpecialTheme = LOGIN_ATTR_UNKNOWN,
            isEventCalendar = LOGIN_ATTR_UNKNOWN,
            isLinkageCalendar = LOGIN_ATTR_UNKNOWN,
            isSeasonEvent = LOGIN_ATTR_UNKNOWN;

        try {
            CybevioManager cybevioManager = CybevioManager.getInstance(appCtx);
            // When login is not available, isLoginAttr stays "-" and isYLoggedIn is "0".
            if (cybevioManager.isLoginAvailable()) {
                isYLoggedIn = "1";
                isLoginAttr = CybevioManager.getInstance(appCtx).isLoggedIn() ? "1" : "0";
            } else {
                isYLoggedIn = "0";
                isLoginAttr = LOGIN_ATTR_UNKNOWN;
            }

            isBeanLoggedIn = CalendarPreferences.getInstance(appCtx).isLoggedIn() ? "1" : "0";

            loginStatus = SyncManager.getLoginStatus(appCtx);
            isSync = CalendarPreferences.getInstance(appCtx).isSyncEnabled() ? "1" : "0";

            isFortune = IntBooleanConversionsKt.intToBoolean(SettingManager.getInstance(appCtx).getIntSetting("settings_fortune_show_flg", 0)) ? "1" : "0";

            List<Long> eventIds = null;
            List<SyncCalendar> linkageCalendars = null;
            // When sync is unavailable both lists stay null, which sends "0" for the event and
            // linkage flags below and leaves isSeasonEvent as "-".
            if (CybevioManager.getInstance(appCtx).isSyncAvailable()) {
                eventIds = CalendarTable.getInstance(appCtx).getEventIds();
                linkageCalendars = SyncCalendarManager.getLinkedCalendars(appCtx);
                isSeasonEvent = SyncCalendarManager.isSeasonEventCalendarRegistered(appCtx) ? "1" : "0";
            }

            isEventCalendar = (eventIds != null && eventIds.size() > 0) ? "1" : "0";
            // The two sub-reports run inside the try, so an exception in one stops the flags and
            // events after it.
            reportEventCalendarSettings(appCtx, isEventCalendar);
            isLinkageCalendar = (linkageCalendars != null && linkageCalendars.size() > 0) ? "1" : "0";
            reportLinkageCalendars(appCtx, isLinkageCalendar, linkageCalendars);

            // 季節イベントは連携判定と無関係な個別送信
            SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.SEASON_EVENT_SET, isSeasonEvent);
        } catch (Exception e) {
            // 取得できなかった値は "-" のまま送る
        }

        // attr has eight fields with "-" always fifth; allValue has nine, adding loginStatus
        // third. Example: both logins "1", sync "1", fortune "0", no sync support, status 3 gives
        // "1,1,1,0,-,0,0,-" and "1,1,3,1,0,-,0,0,-".
        String attr = isYLoggedIn + "," + isBeanLoggedIn + "," + isSync + "," + isFortune + "," + LOGIN_ATTR_UNKNOWN + ","
                + isEventCalendar + "," + isLinkageCalendar + "," + isSeasonEvent;

        String allValue = isYLoggedIn + "," + isBeanLoggedIn + "," + loginStatus + "," + isSync + "," + isFortune + ","
                + LOGIN_ATTR_UNKNOWN + "," + isEventCalendar + "," + isLinkageCalendar + "," + isSeasonEvent;

        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.LOGIN_STATUS_CYBEVIO, isYLoggedIn);
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.LOGIN_STATUS_APP, isBeanLoggedIn);
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.SYNC_SET, isSync);
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.FORTUNE_SET, isFortune);
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.SPECIAL_THEME_SET, isSpecialTheme);
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.LOGIN_ATTR, attr);
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.LOGIN_STATUS_AND_ATTR, allValue);
        // loginStatus goes out as an int count, unlike the string values above it.
        SensBeaconLogger.logSettingsCount(SETTING_EVENT_DAILY.LOGIN_STATUS_CODE, loginStatus);
        SensBeaconLogger.logSettingsCountValue(DEBUG_SETTING_EVENT_DAILY.LOGIN_STATUS_IS_V2, isLoginAttr);
    }

    /**
     * Maps ten fixed channel ids to event keys; channels that getNotificationChannel returns as
     * null are skipped, and HashMap order sets the sending order.
     */
    private static void reportNotificationChannels(Context appCtx) {
        NotificationManager nm = (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, SETTING_EVENT_DAILY> channels = new HashMap<String, SETTING_EVENT_DAILY>();
        channels.put("channel_id_1000_1000", SETTING_EVENT_DAILY.CHANNEL_QUICK_TOOL);
        channels.put("channel_id_1000_2000", SETTING_EVENT_DAILY.CHANNEL_WEATHER);
        channels.put("channel_id_1000_3000", SETTING_EVENT_DAILY.CHANNEL_SYNC);
        channels.put("channel_id_2000_1000", SETTING_EVENT_DAILY.CHANNEL_ALARM);
        channels.put("channel_id_2000_2000", SETTING_EVENT_DAILY.CHANNEL_REMINDER);
        channels.put("channel_id_2000_3000", SETTING_EVENT_DAILY.CHANNEL_LINKAGE);
        channels.put("channel_id_3000_1000", SETTING_EVENT_DAILY.CHANNEL_UPDATE);
        channels.put("channel_id_4000_1000", SETTING_EVENT_DAILY.CHANNEL_RECOMMEND);
        channels.put("channel_id_4000_2000", SETTING_EVENT_DAILY.CHANNEL_PUSH);
        channels.put("channel_id_5000_1000", SETTING_EVENT_DAILY.CHANNEL_BACKGROUND);
        for (Map.Entry<String, SETTING_EVENT_DAILY> entry : channels.entrySet()) {
            NotificationChannel channel = nm.getNotificationChannel(entry.getKey());
            if (channel != null) {
                SETTING_EVENT_DAILY ev = entry.getValue();
                // Each found channel yields three events on the same key, told apart by the
                // "_imp", "_badge" and "_led" suffixes.
                SensBeaconLogger.logSettingsCountFull(ev, "_imp", String.valueOf(channel.getImportance()));
                SensBeaconLogger.logSettingsCountFull(ev, "_badge", channel.canShowBadge() ? "1" : "0");
                SensBeaconLogger.logSettingsCountFull(ev, "_led", channel.shouldShowLights() ? "1" : "0");
            }
        }
    }

    private static void reportReminderSettings(Context appCtx) {
        // NONE defaults remain if the repository lookup throws, and their hours are sent.
        TodayRemindTime hourAm = TodayRemindTime.NONE;
        PreviousDayRemindTime hourPm = PreviousDayRemindTime.NONE;
        try {
            ColorFilterState pref = AppComponentFactory.createLocationRepository(appCtx);
            hourAm = pref.getSortOrder();
            hourPm = pref.getViewMode();
        } catch (Exception e) {
        }
        // Pattern is "am,pm" built from the two hour values, which are also sent separately below.
        String pattern = hourAm.getHourOfDay() + "," + hourPm.getHourOfDay();
        SensBeaconLogger.logSettingsCountValue(SETTING_EVENT_DAILY.REMINDER_PATTERN, pattern);
        SensBeaconLogger.logSettingsCount(SETTING_EVENT_DAILY.REMINDER_TIME_AM, hourAm.getHourOfDay());
        SensBeaconLogger.logSettingsCount(SETTING_EVENT_DAILY.REMINDER_TIME_PM, hourPm.getHourOfDay());
    }

    private static void putParam(SettingKey key, String value) {
        // Lowercasing with Locale.ENGLISH keeps key names the same whatever the device locale;
        // pendingParams must be non-null here.
        pendingParams.put(key.toString().toLowerCase(Locale.ENGLISH), value);
    }

    private static void putBooleanParam(SettingKey key, boolean value) {
        // The flag is stored as the string form of booleanToInt's result.
        putParam(key, String.valueOf(IntBooleanConversionsKt.booleanToInt(value)));
    }

    /**
     * Keys other than the four widget keys leave the flag at 0; the flag is also returned.
     */
    private static int reportWidgetFlag(Context appCtx, SettingKey key) {
        int flag = 0;
        switch (key) {
            case FU_WE44:
                flag = WidgetUtils.hasMonth44Widget(appCtx) ? 1 : 0;
                break;
            case FU_WE42:
                flag = WidgetUtils.hasMonth42Widget(appCtx) ? 1 : 0;
                break;
            case FU_WE42B:
                flag = WidgetUtils.hasBuzz42Widget(appCtx) ? 1 : 0;
                break;
            case FU_WE44B:
                flag = WidgetUtils.hasBuzz44Widget(appCtx) ? 1 : 0;
                break;
        }
        putParam(key, String.valueOf(flag));
        return flag;
    }

    private static void reportChannelFlag(Context appCtx, SettingKey key, String channel) {
        boolean enabled = NotificationChannels.isChannelEnabled(appCtx, channel);
        putBooleanParam(key, enabled);
    }

    // ホームアプリとして選ばれているアプリの「ラベル:パッケージ名:クラス名」を返す
    public static String getHomeLauncherInfo(Context context) {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category.
            final ResolveInfo resolveInfo =  pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && ! resolveInfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
                String launcherInfo = resolveInfo.loadLabel(pm).toString() + ":" +
                        resolveInfo.activityInfo.packageName + ":" + resolveInfo.activityInfo.name;
                app.util.DebugLog.info(TAG, "Home=" + launcherInfo);
                return launcherInfo;
            }
        } catch (Exception ignored) {}
        return null;
    }

    private static void sendDeviceInfo(Context appCtx) {
        // Sends the model and three comma-joined ABI lists as one "device_info" event.
        HashMap<String, String> params = new HashMap<>();
        params.put("model", Build.MODEL);
        params.put("spt32abi", joinArray(Build.SUPPORTED_32_BIT_ABIS));
        params.put("spt64abi", joinArray(Build.SUPPORTED_64_BIT_ABIS));
        params.put("sptabi", joinArray(Build.SUPPORTED_ABIS));
        SensBeaconLogger.logOneEvent(appCtx, "YOUR_SPACE_ID", "device_info", params);
    }

    private static String joinArray(String[] array) {
        // A null or empty array gives "".
        if (array == null || array.length == 0) return "";

        // A null buffer marks the first element, so commas go only between elements: {"a","b"}
        // gives "a,b".
        StringBuffer buffer = null;
        for (String elem : array) {
            if (buffer == null) {
                buffer = new StringBuffer();
            } else {
                buffer.append(",");
            }
            buffer.append(elem);
        }
        return buffer.toString();
    }

    /**
     * 無効な予定の件数を非同期で取得して送信する
     */
    @SuppressLint("CheckResult")
    private static void reportInvalidEventCount(final Context appCtx) {
        // Queries errors for the current guid, skipping the ignored codes, up to the maximum
        // calendar millis, on the provider's scheduler. The subscription is not kept, which is why
        // the check-result lint is suppressed.
        AppComponentFactory.createRemoteConfigRepository(appCtx.getApplicationContext())
            .getScheduleErrors(AppComponentFactory.createEventRepository(appCtx.getApplicationContext()).getCurrentGuid(),
                    IgnoredErrorCodes.INSTANCE.getErrorCodes(), Unixtime.fromMillis(CalendarBounds.INSTANCE.getMaxMillis()))
            .subscribeOn(new ResourceProvider().getScheduler())
            .subscribe(count -> sendInvalidEventCount(count), e -> logInvalidCountError(e));
    }

    /**
     * 同期されていない予定の件数を非同期で取得して送信する
     */
    @SuppressLint("CheckResult")
    private static void reportNotSyncedEventCount(final Context appCtx) {
        // Same pattern as the invalid count: asks for the unsynced count of the current guid, and
        // the callbacks log it or report the error.
        AppComponentFactory.createRemoteConfigRepository(appCtx.getApplicationContext())
            .getUnsyncedCount(AppComponentFactory.createEventRepository(appCtx.getApplicationContext()).getCurrentGuid())
            .subscribeOn(new ResourceProvider().getScheduler())
            .subscribe(count -> sendNotSyncedEventCount(count), e -> logNotSyncedCountError(e));
    }

    private static void sendInvalidEventCount(Integer count) {
        // The Integer count is unboxed and logged as a long number count.
        SensBeaconLogger.logNumberCountLong(
                CustomLoggerEventManager.NUMBER_EVENT_DAILY.INVALID_EVENT_CNT, count.intValue());
    }

    private static void logInvalidCountError(Throwable t) {
        // Errors are only reported and never rethrown, so a failed query does not touch the daily
        // flow.
        ErrorReporter.report(t);
    }

    private static void sendNotSyncedEventCount(Integer count) {
        // Logged as a long number count, like the invalid-event count.
        SensBeaconLogger.logNumberCountLong(
                CustomLoggerEventManager.NUMBER_EVENT_DAILY.NOT_SYNCED_EVENT_CNT, count.intValue());
    }

    private static void logNotSyncedCountError(Throwable t) {
        // Reports the error, as the invalid-count handler does.
        ErrorReporter.report(t);
    }

}
