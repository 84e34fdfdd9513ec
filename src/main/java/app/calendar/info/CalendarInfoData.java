/*
 * Parses the calendar info JSON once, at construction, into boolean flags and stored JSON objects.
 * Flags become true only when their key holds the string "1"; any other value leaves them false.
 * The announcement, monthly event and themeConfig getters query the stored objects on each call,
 * and lookup failures there turn into null, an empty list, or true from isDisabled.
 */
package app.calendar.info;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DebugLog;
import app.util.JsonData;

import app.recommend.RecommendApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After construction only the two emergency setters change state.
 */
public class CalendarInfoData extends JsonData {

    public CalendarInfoData(String jsonString) {
        super(jsonString);

        // This runs after the superclass constructor and after this class's field initializers, so
        // the defaults below are in place before loadConfig overwrites them.
        loadConfig();
    }

    //-----------------------------------------------------
    // member variable
    //-----------------------------------------------------
    private JSONObject themeConfig = null;
    /**
     * Set by loadConfig and also by setEventEmergency, so the value can differ from the parsed
     * JSON.
     */
    private boolean eventEmergencyFlag = false;
    private boolean linkageEmergencyFlag = false;
    private JSONObject menu = null;
    private JSONObject announcement = null;
    /**
     * Each ad flag mirrors one ad_visibility key below and is true only when that key held "1".
     */
    private boolean adScheduleDetailVisible = false;
    private boolean adSidebarVisible = false;
    private boolean adMonthlyCalendarVisible = false;
    private boolean adCompletionScreenVisible = false;
    private boolean adTodayViewVisible = false;
    private boolean reviewDialogVisible = false;
    private JSONObject recommendApp = null;
    /**
     * Kept as the raw string; getMigrationIntervalHours converts it on each call.
     */
    private String migrationIntervalHours = null;
    private boolean migrationVisible = false;

    //-----------------------------------------------------
    // key
    //-----------------------------------------------------
    private final String themeConfigKey = "themeConfig";
    /**
     * Keys inside each themeConfig entry, read by getExpirationDate and isDisabled.
     */
    private final String expirationDateKey = "expirationDate";
    private final String disabledKey = "disabled";
    private final String eventEmergencyKey = "event_cal_emergency_flg";
    private final String linkageEmergencyKey = "linkage_cal_emergency_flg";
    private final String menuKey = "menu";
    private final String announcementKey = "announcement";
    private final String idKey = "id";
    private final String categoryKey = "category";
    private final String titleKey = "title";
    private final String dateKey = "date";
    private final String urlKey = "url";
    private final String recommendAppKey = "recommendApp";
    private final String migrationIntervalKey = "yj_app_calendar_migration_display_interval_hours";
    private final String migrationVisibilityKey = "yj_app_calendar_migration_visibility";

    // 月間イベント
    private final String monthlyEventListKey = "MonthlyEventList";
    /**
     * Keys inside each MonthlyEventList object; parseMonthlyEvent requires id, title, message and
     * storeUrl to be non-empty.
     */
    private final String monthlyIdKey = "id";
    private final String monthlyTitleKey = "title";
    private final String messageKey = "message";
    private final String imageUrlKey = "imageUrl";
    private final String packageNameKey = "packageName";
    private final String storeUrlKey = "storeUrl";

    // 広告表示コントロール
    private final String scheduleDetailAdKey = "ad_visibility_schedule_detail_v3";
    private final String sidebarAdKey = "ad_visibility_sidebar_v2";
    private final String monthlyCalendarAdKey = "ad_visibility_monthly_calendar";
    private final String completionAdKey =
            "ad_visibility_completion_screen_after_scheduling";
    private final String todayViewAdKey = "ad_visibility_today_view";

    // レビューダイアログ表示フラグ
    private final String reviewDialogVisibilityKey = "review_dialog_visibility";

    /**
     * Compared against in isDisabled; loadConfig checks the same "1" inline.
     */
    private final String enabledValue = "1";

    //-----------------------------------------------------
    // parser wrapper
    //-----------------------------------------------------
    @Nullable
    private RecommendApp parseMonthlyEvent(@NonNull JSONObject recommendApp,
                                           @NonNull String number) {
        // Stays null when the numbered MonthlyEventList object is missing, which makes
        // getJSONObject throw, or when a required field is empty.
        RecommendApp monthlyEvent = null;

        try {
            JSONObject monthlyEventObject = recommendApp
                    .getJSONObject(monthlyEventListKey + number);

            String id = getStringOrNull(monthlyEventObject, monthlyIdKey);
            String title = getStringOrNull(monthlyEventObject, monthlyTitleKey);
            String message = getStringOrNull(monthlyEventObject, messageKey);
            String imageUrl = getStringOrNull(monthlyEventObject, imageUrlKey);
            String packageName = getStringOrNull(monthlyEventObject, packageNameKey);
            String url = getStringOrNull(monthlyEventObject, storeUrlKey);

            // idとtitleとmessageとstoreUrlがnullか空文字のときは追加しない
            if (!TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(title)
                    && !TextUtils.isEmpty(message)
                    && !TextUtils.isEmpty(url)) {
                // imageUrl and packageName are not checked and may be null here.
                monthlyEvent = new RecommendApp(id, title, message, imageUrl, packageName, url);
            }
        } catch (JSONException ignore) {
        }

        return monthlyEvent;
    }

    /**
     * Returns null for a null object and for a missing key, where getString throws JSONException.
     */
    @Nullable
    private String getStringOrNull(@Nullable JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    //-----------------------------------------------------
    // Getter
    //-----------------------------------------------------
    public boolean isMonthlyCalendarAdVisible() {
        return adMonthlyCalendarVisible;
    }

    public boolean isCompletionAdVisible() {
        return adCompletionScreenVisible;
    }

    public boolean isScheduleDetailAdVisible() {
        return adScheduleDetailVisible;
    }

    public boolean isSidebarAdVisible() {
        return adSidebarVisible;
    }

    public boolean isTodayViewAdVisible() {
        return adTodayViewVisible;
    }

    public boolean isReviewDialogVisible() {
        return reviewDialogVisible;
    }

    public boolean isMigrationVisible() {
        return migrationVisible;
    }

    /**
     * Reads the announcement object on each call; null when menu or announcement was absent at
     * parse time or the key is missing. getDate, getId, getTitle and getUrl work the same way.
     */
    public String getCategory() {
        try {
            if (announcement != null) {
                return announcement.getString(categoryKey);
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    public String getDate() {
        try {
            if (announcement != null) {
                return announcement.getString(dateKey);
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    public String getId() {
        try {
            if (announcement != null) {
                return announcement.getString(idKey);
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    public String getTitle() {
        try {
            if (announcement != null) {
                return announcement.getString(titleKey);
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    public String getUrl() {
        try {
            if (announcement != null) {
                return announcement.getString(urlKey);
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * 月間イベント(MonthlyEventList1、 MonthlyEventList2、MonthlyEventList3)を取得する
     *
     * @return 取得したイベントのリスト(最大3つ、0個の場合あり)
     */
    @NonNull
    public List<RecommendApp> getMonthlyEvents() {
        List<RecommendApp> monthlyEventList;

        // recommendAppオブジェクトが無い場合は空のリストを返す
        if (recommendApp == null) {
            monthlyEventList = new ArrayList<>();
            return monthlyEventList;
        }

        // The loop number is appended to the key, so i = 2 reads MonthlyEventList2; invalid
        // entries are skipped without gaps, so if only that one is valid the list holds one item.
        monthlyEventList = new ArrayList<>();

        // 3つのイベントをループの中で取り出す
        for (int i = 1; i <= 3; i++) {
            RecommendApp monthlyEvent = parseMonthlyEvent(recommendApp, String.valueOf(i));
            if (monthlyEvent != null) {
                monthlyEventList.add(monthlyEvent);
            }
        }

        return monthlyEventList;
    }

    public String getExpirationDate(String target) {
        String result = null;
        if (TextUtils.isEmpty(target)) {
            return result;
        }
        if (themeConfig != null) {
            JSONObject config;
            try {
                // JSONObject.get throws when target is absent, so a missing target or
                // expirationDate key ends in the catch and the method returns null.
                config = (JSONObject) themeConfig.get(target);
                if (config != null) {
                    result = (String) config.get(expirationDateKey);
                }
            } catch (JSONException e) {
                DebugLog
                        .warnWithThrowable("CalendarInfoData", "expirationDate get error", e);
            }
        }
        return result;
    }

    /**
     * 移行案内の表示間隔(時間)を返す。未設定または数値でない場合はnull
     */
    public Long getMigrationIntervalHours() {
        // Null when the key was absent at parse time.
        if (migrationIntervalHours == null) {
            return null;
        }
        try {
            // For example "24" gives 24, while "" or "1.5" throws NumberFormatException and gives
            // null.
            return Long.valueOf(migrationIntervalHours);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isEventEmergency() {
        return eventEmergencyFlag;
    }

    public boolean isLinkageEmergency() {
        return linkageEmergencyFlag;
    }

    // disabled
    // "1" = 非表示
    // "0"、もしくは、nullの場合は表示
    public boolean isDisabled(String target) {
        // Every failure path returns true: empty target, no themeConfig, or a missing target or
        // disabled key, which makes get throw.
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        if (themeConfig != null) {
            String disabled = "0";
            JSONObject config;
            try {
                config = (JSONObject) themeConfig.get(target);
                if (config != null) {
                    disabled = (String) config.get(disabledKey);
                }
            } catch (JSONException e) {
                DebugLog.warnWithThrowable("CalendarInfoData", "disabled get error", e);
                return true;
            }
            // With both present, only the string "1" hides the target; "0" or any other string
            // returns false.
            return (enabledValue.equals(disabled));
        }
        return true;
    }

    //-----------------------------------------------------
    // protected method
    //-----------------------------------------------------
    protected void loadConfig() {
        // themeConfigの取得
        themeConfig = getJsonObject(themeConfigKey);

        // event_cal_emergency_flg
        String value = getString(eventEmergencyKey);
        // Flags start false and are only set to true here, so a missing key or a value such as
        // "true" leaves them false.
        if (value != null && value.equals("1")) {
            eventEmergencyFlag = true;
        }

        // linkage_cal_emergency_flg
        value = getString(linkageEmergencyKey);
        if (value != null && value.equals("1")) {
            linkageEmergencyFlag = true;
        }

        // menu
        menu = getJsonObject(menuKey);
        if (menu != null) {
            try {
                // A menu without an announcement leaves announcement null, so the announcement
                // getters return null.
                announcement = menu.getJSONObject(announcementKey);
            } catch (JSONException e) {
                DebugLog.warnWithThrowable("CalendarInfoData", "", e);
            }
        }

        // 広告表示
        value = getString(scheduleDetailAdKey);
        if (value != null && value.equals("1")) {
            adScheduleDetailVisible = true;
        }
        value = getString(sidebarAdKey);
        if (value != null && value.equals("1")) {
            adSidebarVisible = true;
        }
        value = getString(monthlyCalendarAdKey);
        if (value != null && value.equals("1")) {
            adMonthlyCalendarVisible = true;
        }
        value = getString(completionAdKey);
        if (value != null && value.equals("1")) {
            adCompletionScreenVisible = true;
        }
        value = getString(todayViewAdKey);
        if (value != null && value.equals("1")) {
            adTodayViewVisible = true;
        }
        value = getString(reviewDialogVisibilityKey);
        if (value != null && value.equals("1")) {
            reviewDialogVisible = true;
        }

        // recommend app
        recommendApp = getJsonObject(recommendAppKey);

        // Stored even when empty or non-numeric; getMigrationIntervalHours decides whether it is
        // usable.
        migrationIntervalHours = getString(migrationIntervalKey);
        // Parsed like the ad flags, independently of whether the interval is valid.
        value = getString(migrationVisibilityKey);
        if (value != null && value.equals("1")) {
            migrationVisible = true;
        }

    }

    //-----------------------------------------------------
    // public method
    //-----------------------------------------------------
    public void setEventEmergency(boolean flag) {
        // Overrides the parsed flag in memory only.
        eventEmergencyFlag = flag;
    }

    public void setLinkageEmergency(boolean flag) {
        linkageEmergencyFlag = flag;
    }

}
