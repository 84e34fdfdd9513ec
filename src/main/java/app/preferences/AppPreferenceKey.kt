/*
 * Names the SharedPreferences keys the app stores, with nested enums for activation data and
 * per-widget color settings. Top-level keys are the constant names as written, activation keys are
 * their lowercase form, and widget color keys append a widget id. Because every stored key comes
 * from a constant's name, renaming or re-casing a constant points reads at a different entry and
 * leaves the old value unread.
 */
package app.preferences

import java.util.Locale

enum class AppPreferenceKey {
    REGISTERED_ALARM_IDS,
    EXCEPT_EXTERNAL_FOLDER_IDS,
    EVENT_CALENDAR_LAST_UPDATED_TIME,
    SYNC_COMPLETION_TIME,
    SECURE_DB_RECOVERY_STATUS,
    APP_FIRST_SYNC_STATUS,
    IS_RELOGIN_NEEDED,
    IS_MIGRATED_NEW_DB,
    REMINDER_SOUND_URI,
    HOLIDAY_LIST,
    TUTORIAL_STATUS,
    IS_ALARM_ENABLED,
    IS_SERVICE_PUSH_ENABLED,
    IS_REMINDER_VIB_ENABLED,
    HAS_DISPLAYED_RECOMMEND_THEME,
    HAS_DISPLAYED_RECOMMEND_WEATHER,
    HAS_DISPLAYED_RECOMMEND_WIDGET,
    HAS_DISPLAYED_RECOMMEND_FORTUNE,
    HAS_DISPLAYED_RECOMMEND_DAY1,
    HAS_DISPLAYED_RECOMMEND_DAY3,
    HAS_DISPLAYED_RECOMMEND_DAY7,
    IS_SHOW_HOLIDAY,
    IS_SHOW_SIX_LABEL,
    IS_SHOW_WEATHER,
    IS_SHOW_FORTUNE,
    APP_START_TIME_SEC,
    APP_START_COUNT,
    APP_START_TIME_SEC_AFTER_ADD_STAMP_UPDATE,
    WEATHER_NOTICE_TIME,
    ASTERISM_CODE,
    REMINDER_ALARM_AM_TIME,
    REMINDER_ALARM_PM_TIME,
    REMINDER_RANDOM_TIME,
    MIGRATE_LEGACY_SYNC_ERROR_COUNT,
    MIGRATE_L2L_ERROR_COUNT,
    HAS_DISPLAYED_FIRST_AD_DIALOG,
    USER_INFO_LAST_UPDATED_TIME,
    RECOVERY_LOST_EVENT_STATUS,
    ACTION_ASSIST_BUCKET_TEST_SECOND,
    IS_INVALIDATED_SHOW_ASSIST_HALLOWEEN_TEST_SECOND,
    LAST_DISPLAYED_FUNCTIONAL_APPEAL_ID,
    IS_FIRST_SIDEBAR_USER,
    LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_NPB_NEW_ICON_ID,
    LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_JLEAGUE_NEW_ICON_ID,
    LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_WORLDSOCCER_NEW_ICON_ID,
    LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_OTOKU_NEW_ICON_ID,
    ASSIST_INFO_LAST_GET_TIME,
    IS_HIDDEN_ASSIST_APPEAL_FROM_2_PAIN,
    REVIEW_PROMOTE_DIALOG_TIME,
    MAIL_APP_LAST_RECOMMENDED_TIME,
    TUTORIAL_FINISH_TIME,
    DID_SURVEY_FOR_NEW_USER,
    TODAY_VIEW_LAST_DISPLAYED_TIME,
    SHOULD_SHOW_MENU_TOP_LINE_SHARED_CALENDAR_NEW_BADGE,
    HIDDEN_MONTHLY_EVENT_LIST_RECOMMEND_APP_IDS,
    YJ_APP_CALENDAR_MIGRATION_LAST_DISPLAYED_TIME;

    /**
     * The key is the constant name unchanged, e.g. HOLIDAY_LIST is stored under "HOLIDAY_LIST".
     */
    val key: String
        get() = name

    /**
     * These keys are stored in lowercase, unlike the outer enum's keys.
     */
    enum class ActivationKey {
        CODE,
        PREF_NAME,
        LAST_ACTIVATE_DATE_LONG;

        /**
         * Locale.ROOT keeps lowercasing independent of the device locale, so PREF_NAME always
         * becomes "pref_name".
         */
        val key: String
            get() = name.lowercase(Locale.ROOT)
    }

    /**
     * ウィジェットの色情報
     *
     * ウィジェットごとに保持する
     */
    enum class WidgetColorKey {
        /** widget42 色ID 背景 */
        WIDGET_42_BG_COLOR_ID,
        /** widget42 色ID 文字 */
        WIDGET_42_TEXT_COLOR_ID,
        /** widget42 透明度 */
        WIDGET_42_ALPHA,

        /** widget44 色ID 背景 */
        WIDGET_44_BG_COLOR_ID,
        /** widget44 色ID 文字 */
        WIDGET_44_TEXT_COLOR_ID,
        /** widget44 透明度 */
        WIDGET_44_ALPHA;

        /**
         * Joins the name and widget id with no separator: WIDGET_42_ALPHA for widget 7 gives
         * "WIDGET_42_ALPHA7", so each widget keeps its own value.
         */
        fun buildKey(widgetId: Int) = "$name$widgetId"
    }
}
