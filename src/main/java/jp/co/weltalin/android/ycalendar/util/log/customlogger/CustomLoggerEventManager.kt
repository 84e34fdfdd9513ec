/*
 * Turns enum constants into lowercase logging identifiers: a category from the constant's enum
 * class simple name, an event name from its string form, and a key that joins the two with an
 * underscore. The nested enums are the sets of constants that callers pass in, one enum per
 * category. The object holds no state, so the methods can be called in any order and from any
 * thread. Keys depend only on class and constant names, so renaming either changes what gets
 * logged. @KeepName on each enum asks code shrinking to keep the class name, which is read at
 * runtime to form the category. Constants that end in an underscore can be completed with a suffix
 * through getEventNameWithSuffix.
 */
package jp.co.weltalin.android.ycalendar.util.log.customlogger

import com.google.android.gms.common.annotation.KeepName
import java.util.Locale

/**
 * カスタムロガーのイベント定義とイベントキーの生成
 */
object CustomLoggerEventManager {

    /**
     * イベントキーの構築
     * @return ロギングを行うイベントキー（カテゴリ名_イベント名）
     */
    @JvmStatic
    fun createEventKey(eventId: Enum<*>): String {
        return eventId.javaClass.simpleName.lowercase(Locale.ENGLISH) + "_" + eventId.toString().lowercase(Locale.ENGLISH)
    }

    /**
     * イベントカテゴリ名（enumのクラス名を小文字にしたもの）
     */
    fun getEventCategory(eventId: Enum<*>): String {
        // Returns only the category part of the key; for SYNCMANAGER_LOGIN.ISSUEREFRSHTOKEN it is
        // "syncmanager_login". Categories can themselves contain underscores, so a finished key
        // cannot be split back into category and name by searching for an underscore.
        return eventId.javaClass.simpleName.lowercase(Locale.ENGLISH)
    }

    /**
     * イベント名（enumの値を小文字にしたもの）
     */
    fun getEventName(eventId: Enum<*>): String {
        // Uses toString, which gives the constant name for these enums because none of them
        // override it; EXECUTE_REMINDER.SHOW_NOTIFICATION_AM gives "show_notification_am". The
        // name alone is not unique: SYNCDB_MISMATCH_EVENT_CNT exists in EXECUTE_POINT_COUNT,
        // DEBUG_NUMBER_EVENT and DEBUG_SETTING_EVENT, and all three give the same name, so only
        // the full key tells them apart.
        return eventId.toString().lowercase(Locale.ENGLISH)
    }

    /**
     * イベント名に付加名を小文字にして連結したもの
     */
    fun getEventNameWithSuffix(eventId: Enum<*>, addName: String?): String {
        // Starts from the same lowercased name that getEventName returns, so a suffix is only ever
        // added to the base name and never replaces it.
        var name = getEventName(eventId)
        // A null suffix returns the base name unchanged, trailing underscore included:
        // NOTIF_PUSH_TAP_ with null gives "notif_push_tap_". An empty suffix gives the same
        // result, because appending nothing changes nothing.
        if (addName != null) {
            // The suffix is appended with no separator, so any separator must come from the
            // constant itself, as with the constants ending in an underscore. For example,
            // EXECUTE_LINKAGE_CAL.NOTIF_PUSH_VIEW_ with "Abc" gives "notif_push_view_abc". Like
            // the base name, the suffix is lowercased with Locale.ENGLISH, whatever the device
            // language.
            name = name + addName.lowercase(Locale.ENGLISH)
        }
        // Only the event-name part is returned, with no category in front; a full key built from
        // it needs the category from getEventCategory added separately.
        return name
    }

    /**
     * イベントキーの構築
     * @return ロギングを行うイベントキー（カテゴリ名_イベント名）
     */
    fun getEventKey(eventId: Enum<*>): String {
        // Computes exactly what createEventKey computes, which equals getEventCategory plus "_"
        // plus getEventName. Any change to the key format must be made in both methods, or the
        // same event will be logged under two different keys. Unlike createEventKey, this method
        // has no @JvmStatic, so Java code reaches it through INSTANCE.
        return eventId.javaClass.simpleName.lowercase(Locale.ENGLISH) + "_" + eventId.toString().lowercase(Locale.ENGLISH)
    }

    /**
     * Keys here begin with "execute_coletto_migration_"; for example, START_DIALOG_SHOW_FIRST logs
     * as "execute_coletto_migration_start_dialog_show_first". The key methods read names, not
     * ordinals, so constants can be reordered or added without changing existing keys, but
     * renaming a constant changes its key.
     */
    @KeepName
    enum class EXECUTE_COLETTO_MIGRATION {
        COLETTO_TUTORIAL_SHOW, START_DIALOG_SHOW, START_DIALOG_SHOW_FIRST, START_DIALOG_IMPORT, MENU_CLICK, IMPORT_MENU_SHOW, IMPORT_MENU_IMPORT, NOT_ALLOWED_DIALOG_SHOW, NOT_ALLOWED_DIALOG_ST, NO_DATA_DIALOG_SHOW, NO_DATA_DIALOG_SAVE, ALREADY_DIALOG_SHOW, ALREADY_DIALOG_IMP, ERROR_DIALOG_SHOW, IMPORT_COMPLETE_DIALOG_SHOW, DIARY_DIALOG_SHOW, DIARY_DELETE_DIALOG_SHOW, DIARY_DELETE_DIALOG_DELETE, IMPORT_START, IMPORT_END, IMPORT_EXCEPTION, IMPORT_ERR_COPY, IMPORT_ERR_CALENDAR, CLOSE_DIALOG_SHOW
    }

    /**
     * The category is "execute_tutorial", so CALENDAR_DIALOG_B_NO becomes
     * "execute_tutorial_calendar_dialog_b_no". The single letters A and B are part of the names
     * and are lowercased like every other character.
     */
    @KeepName
    enum class EXECUTE_TUTORIAL {
        WEATHER_GET_GPS,
        WEATHER_SELECT_AREA,
        WEATHER_CLICK_SKIP,
        WEATHER_FIRST_GRANTED,
        WEATHER_FIRST_DENIED,
        WEATHER_DIALOG_A_YES,
        WEATHER_DIALOG_A_NO,
        WEATHER_SECOND_GRANTED,
        WEATHER_SECOND_DENIED,
        CALENDAR_EXEC_READ,
        CALENDAR_CLICK_READ,
        CALENDAR_CLICK_SKIP,
        CALENDAR_FIRST_GRANTED,
        CALENDAR_FIRST_DENIED,
        CALENDAR_DIALOG_A_YES,
        CALENDAR_DIALOG_A_NO,
        CALENDAR_SECOND_GRANTED,
        CALENDAR_SECOND_DENIED,
        CALENDAR_DIALOG_B_YES,
        CALENDAR_DIALOG_B_NO,
        BACKUP_CLICK_SET,
        BACKUP_CLICK_SKIP,
        BACKUP_ZEROTAPLOGIN_SET,
        BACKUP_DROP_NETWORK_ERROR,
        BACKUP_SKIP_NETWORK_ERROR
    }

    /**
     * The class name is used as written, so the category is "exeute_recovery" and END logs as
     * "exeute_recovery_end"; renaming the class would move every event here to a new category.
     * LOGIN also exists in SYNCMANAGER_START_SYNC, and the two keys differ only by category:
     * "exeute_recovery_login" versus "syncmanager_start_sync_login".
     */
    @KeepName
    enum class EXEUTE_RECOVERY {
        ALL,
        KEYANDDB,
        DOWNLOAD,
        KEYANDDB_KEY,
        KEYANDDB_DB,
        LOGIN,
        SYNC,
        RECOVERYACTIVITY,
        END,
        CLEAR_KEY,
        ENCTRIPT_IN_CONSTRACTOR,
        ENCTRIPT_IN_REGENERATEKEY,
        ENCTRIPT_ERR_IN_CONSTRACTOR,
        INIT0,
        GENERATEKEY_IN_INIT0,
        NOT_GENERATEKEY_IN_INIT0,
        DELETEENTRY_IN_EXCEPTION,
        DELETEENTRY_IN_CLEARKEY,
        DELETEENTRY,
        EXCEPTION_IN_INIT0,
        SYNC_YID_NULL
    }


    ////////// シンプルカウント指定 /////////////

    /**
     * 同期チェッカーでNGとなった場合のカウント
     */
    @KeepName
    enum class EXECUTE_SYNCCHECKER_NG {
        /**
         * Keys look like "execute_syncchecker_ng_sync_backup_w2l". SYNC_BACKUP and its W2L and L2W
         * variants are separate constants and therefore separate keys; the key methods treat
         * shared prefixes no differently from any other text.
         */
        LOGIN_MERGE,
        LOGIN_BACKUP,
        SYNC_BACKUP,
        SYNC_BACKUP_W2L,
        SYNC_BACKUP_L2W
    }

    /**
     * 同期の開始に関するログ
     */
    @KeepName
    enum class SYNCMANAGER_START_SYNC {
        /**
         * SYNC gives "syncmanager_start_sync_sync", because the category already ends in the same
         * word. EXEUTE_YCAL_SYNC.SYNC gives "exeute_ycal_sync_sync", so only the category
         * separates the two.
         */
        SYNC,
        LOGIN,
        SYNC_ON,
        MIGRATE,
        MIGRATE_ON
    }

    /**
     * 同期の停止に関するログ
     */
    @KeepName
    enum class SYNCMANAGER_STOP_SYNC {
        /**
         * The two constants give "syncmanager_stop_sync_logout" and
         * "syncmanager_stop_sync_sync_off".
         */
        LOGOUT,
        SYNC_OFF
    }

    /**
     * ログイン処理に関するログ
     */
    @KeepName
    enum class SYNCMANAGER_LOGIN {
        UNEXPECTED_LOGOUT,
        /**
         * This name has no inner underscores, so it lowercases to the single word
         * "issuerefrshtoken" in the key "syncmanager_login_issuerefrshtoken".
         */
        ISSUEREFRSHTOKEN,
        COMMON_LOGOUT_IN_SYNC_PUT
    }

    /**
     * YCAL同期処理に関するログ
     */
    @KeepName
    enum class EXEUTE_YCAL_SYNC {
        /**
         * Each step has a plain constant and an _ERR constant; for example, PUT gives
         * "exeute_ycal_sync_put" and PUT_ERR gives "exeute_ycal_sync_put_err".
         */
        START_SYNC,
        START_SYNC_ERR,
        SYNC,
        SYNC_ERR,
        PUT,
        PUT_ERR,
        STOP_SYNC,
        STOP_SYNC_ERR
    }

    /**
     * 同期IntentService処理に関するログ
     */
    @KeepName
    enum class EXEUTE_SYNC_INTENT_SERVICE {
        START_SERVICE,
        END_SERVICE,
        ERR_INTENT,
        ERR_BUNDLE,
        ERR_OFFLINE,
        ERR_SYNC_SET,
        END_SUCCESS,
        /**
         * This name ends in an underscore. Through getEventNameWithSuffix with "Widget" it gives
         * "end_success_from_widget", while createEventKey on the constant alone gives
         * "exeute_sync_intent_service_end_success_from_", with the underscore left at the end.
         */
        END_SUCCESS_FROM_,
        END_ERR
    }

    @KeepName
    enum class EXECUTE_POINT_COUNT {
        /**
         * Every constant in this enum yields "execute_point_count_" plus its lowercased name, with
         * digits kept as written, such as "execute_point_count_widget_add_schedule_42".
         * SYNCDB_MISMATCH_EVENT_CNT, RECOVERY_SYNCID_ISNULL_EVENT_CNT and HAS_HELPDATE_CNT also
         * appear in DEBUG_NUMBER_EVENT, and their keys differ only in the category.
         */
        SYNCDB_MISMATCH_EVENT_CNT,
        RECOVERY_SYNCID_ISNULL_EVENT_CNT,
        RECOVERY_SYNCID_ISNULL_EVENT_START_CNT,
        RECOVERY_SYNCID_ISNULL_EVENT_FINISH_CNT,
        RECOVERY_SYNCID_ISNULL_BACKUP_EVENT_FINISH_CNT,
        RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_CNT,
        RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_DIALOG_CNT,
        RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_SYNC_CNT,
        HAS_HELPDATE_CNT,
        PARCE_ERR_NO_RRULE,
        DIFFERENT_SYNCID_ON_PUT,
        LOCKACTIVITY_SHOW,
        LOCKACTIVITY_FORCE_LOGOUT,
        CHECKLOGIN_FORCE_LOGOUT,
        USER_LOGOUT,
        FORCE_LOGOUT,
        LOGOUT_SUCCESS,
        STARTACTIVITY,
        FORCE_UPDATE_SHOW,
        YCAL_SYNC_DB_INS_DEF_CALENDAR,
        WIDGET_START_UP_NEW_LOGIN,
        WIDGET_START_UP_NEW_YCAL_SET,
        WIDGET_START_UP_LOGIN,
        WIDGET_START_UP_YCAL_SET,
        WIDGET_ADD_SCHEDULE_42,
        WIDGET_ADD_SCHEDULE_44,
        WIDGET_ADD_SCHEDULE_BUZZ_42,
        WIDGET_ADD_SCHEDULE_BUZZ_44,
        APPEAL_LOGIN_END_IMP,
        APPEAL_LOGIN_END_AFT,
        APPEAL_LOGIN_END_NEV,
        APPEAL_LOGIN_END_LGI,
        APPEAL_LOGIN_PUSH,
        APPEAL_LOGIN_PUSH_TAP,
        APPEAL_LOGIN_PUSH_IMP,
        APPEAL_LOGIN_PUSH_AFT,
        APPEAL_LOGIN_PUSH_NEV,
        APPEAL_LOGIN_PUSH_LGI,
        APPEAL_SYNC_PUSH,
        APPEAL_SYNC_PUSH_TAP,
        APPEAL_FORTUNE_END_IMP,
        APPEAL_FORTUNE_END_AFT,
        APPEAL_FORTUNE_END_NEV,
        APPEAL_FORTUNE_END_LGI,
        APPEAL_FORTUNE_PUSH_IMP,
        APPEAL_FORTUNE_PUSH_AFT,
        APPEAL_FORTUNE_PUSH_NEV,
        APPEAL_FORTUNE_PUSH_LGI,
        APPEAL_LOGIN_MAIN_IC_IMP,
        APPEAL_LOGIN_MAIN_IC_LGI,
        APPEAL_EVENTCAL_END_IMP,
        APPEAL_EVENTCAL_END_AFT,
        APPEAL_EVENTCAL_END_NEV,
        APPEAL_EVENTCAL_END_LGI,
        APPEAL_WIDGET_PUSH,
        APPEAL_WIDGET_PUSH_TAP,
        APPEAL_THEME_PUSH,
        APPEAL_THEME_PUSH_TAP,
        APPEAL_THEME_END_IMP,
        APPEAL_THEME_END_AFT,
        APPEAL_THEME_END_NEV,
        APPEAL_THEME_END_SET,
        APPEAL_WEATHER_PUSH,
        APPEAL_WEATHER_PUSH_TAP,
        APPEAL_FONT_PUSH,
        APPEAL_FONT_PUSH_TAP,
        QUICK_TOOL_TIMER_UPDATE,
        QUICK_TOOL_SHOW_NOTIFICATION,
        WEATHER_NOTICE_PUSH_IMP,
        WEATHER_NOTICE_PUSH_TAP,
        UPDATE_NOTICE_IMP,
        UPDATE_NOTICE_TAP,
        UPDATE_NOTICE_HIDE,
        SILENT_PUSH_NOTIFY_TAP,
        SILENT_PUSH_APPEAL_IMP,
        SILENT_PUSH_APPEAL_TAP,
        SERVER_UNAVAILABLE,
        THEME_EXPIRED_DIALOG_SHOW,
        FORTUNE_MAIN_SHOW,
        FORTUNE_MAIN_TAP,
        FORTUNE_MAIN_DUMMY_SHOW,
        FORTUNE_MAIN_DUMMY_TAP,
        STAMP_GUIDE_SHOW,
        Y_SECURE_UPDATE_NULL_ENCRYPTED_KEY,
        Y_SECURE_UPDATE_INFO,
        SERVICE_INTENT_NULL,
        SCHEDULE_DETAIL_URL_CLICK,
        SCHEDULE_DETAIL_MEMO_URL_CLICK,
        SCHEDULE_EDIT_MEMO_URL_CLICK,
        SCHEDULE_EDIT_STAMP_NO_CATEGORY,
        SCHEDULE_EDIT_STAMP_NO_CATEGORY_TAP,
        SCHEDULE_EDIT_STAMP_NO_CATEGORY_SET,
        SCHEDULE_EDIT_INVALID_R_RULE,
        SCHEDULE_EDIT_INVALID_DAILY,
        SCHEDULE_EDIT_INVALID_WEEKLY,
        SCHEDULE_EDIT_INVALID_UNTIL,
        QT_SHOW_NOTIFICATION,
        QT_NOT_SHOW_NOTIFICATION,
        WEATHER_SHOW_NOTIFICATION,
        WEATHER_NOT_SHOW_NOTIFICATION,
        SYNC_SHOW_NOTIFICATION,
        SYNC_NOT_SHOW_NOTIFICATION,
        SYNC_SUCCESS_SHOW_NOTIFICATION,
        SYNC_SUCCESS_NOT_SHOW_NOTIFICATION,
        SYNC_FAILED_SHOW_NOTIFICATION,
        SYNC_FAILED_NOT_SHOW_NOTIFICATION,
        SYNC_L_FAILED_SHOW_NOTIFICATION,
        SYNC_L_FAILED_NOT_SHOW_NOTIFICATION,
        SILENT_PUSH_NOT_SHOW_NOTIFICATION,
        SILENT_PUSH_SHOW_NOTIFICATION,
        ALARM_SHOW_NOTIFICATION,
        ALARM_NOT_SHOW_NOTIFICATION,
        REMINDER_SHOW_NOTIFICATION,
        REMINDER_NOT_SHOW_NOTIFICATION,
        UPDATE_SHOW_NOTIFICATION,
        UPDATE_NOT_SHOW_NOTIFICATION,
        RECOMMEND_SHOW_NOTIFICATION,
        RECOMMEND_NOT_SHOW_NOTIFICATION,
        PUSH_SHOW_NOTIFICATION,
        PUSH_NOT_SHOW_NOTIFICATION,
        SILENT_PUSH_TYPE_SILENT,
        SILENT_PUSH_TYPE_NOTIFY,
        CYBEVIO_V2_MIGRATE_ERR_TAP,
        PASSWORD_END_DIALOG_IMP,
        PASSWORD_END_DIALOG_HELP_TAP,
        PASSWORD_END_DIALOG_CLOSE_TAP,
        NOTIFICATION_DIALOG_STYLE_END_DIALOG_IMP,
        NOTIFICATION_DIALOG_STYLE_END_DIALOG_HELP_TAP,
        NOTIFICATION_DIALOG_STYLE_END_DIALOG_CLOSE_TAP,
        APPEAL_IKENDAMA_END_IMP,
        APPEAL_IKENDAMA_END_AFT,
        APPEAL_IKENDAMA_END_NEV,
        APPEAL_IKENDAMA_END_POST,
        WEATHER_NO_AREA_DIALOG_SHOW,
        STARTACTIVITY_AFTER_RECOVERY,
        STARTACTIVITY_AFTER_START_RECOVERY,
        STARTACTIVITY_AFTER_ADDSTAB_ACCOUNT,
        STARTACTIVITY_AFTER_INITCALENDARMANAGER,
        STARTACTIVITY_AFTER_GETHOLIDAY,
        STARTACTIVITY_AFTER_GETSIXLABEL,
        STARTACTIVITY_AFTER_PUSHPF,
        STARTACTIVITY_AFTER_SETTHEME,
        STARTACTIVITY_AFTER_INITKEYSTORE,
        ALARM_SCHEDULE,
        ALARM_SUM,
        IRT_LOGOUT,
        IRT_LOGOUT_FAILED,
        IRT_LOGOUT_FAILED_NOT_LOGIN,
        IRT_LOGOUT_FAILED_NOT_CONTAIN,
        LOGOUT_URL_DIALOG_SHOW,
        CHANGE_ANOTHER_ACCOUNT_URL_DIALOG_SHOW,
        BLACKLIST_URL_TAP,
        WEATHER_WEBVIEW_FROM_MONTH_VIEW,
        WEATHER_WEBVIEW_FROM_CARDLIST_VIEW,
        WEATHER_WEBVIEW_FROM_QUICK_TOOL,
        FORTUNE_WEBVIEW_FROM_MONTH_VIEW,
        APPROACH_WEATHER_FROM_MONTH_VIEW,
        APPROACH_WEATHER_FROM_CARDLIST_VIEW,
        APPROACH_WEATHER_FROM_QUICK_TOOL,
        INVALID_DATA_LIST_PROMOTION_IMP,
        INVALID_DATA_LIST_PROMOTION_GOTO_LIST_TAP,
        INVALID_DATA_LIST_PROMOTION_CLOSE_TAP,
        INVALID_DATA_LIST_PROMOTION_NEVER
    }

    @KeepName
    enum class DEBUG_NUMBER_EVENT {
        /**
         * The category is "debug_number_event". The three constants shared with
         * EXECUTE_POINT_COUNT keep separate keys; for example,
         * "debug_number_event_has_helpdate_cnt" against "execute_point_count_has_helpdate_cnt".
         */
        SYNCDB_MISMATCH_EVENT_CNT,
        RECOVERY_SYNCID_ISNULL_EVENT_CNT,
        HAS_HELPDATE_CNT,
        HELP_DATA_MARGE_COUNT,
        RECOVERY_CHECKDB_LOCAL,
        RECOVERY_CHECKDB_BK,
        SCHECKER_LOCAL_CNT_BF_LOGIN,
        SCHECKER_LOCAL_ALL_CNT_BF_LOGIN,
        SCHECKER_CAL_CNT_BF_SYNC,
        SCHECKER_CAL_CNT_FOR_LID_BF_SYNC,
        SCHECKER_SYNC_CNT_BF_SYNC,
        /**
         * Names are used as they stand: SCHECKER_SYNC_CNT_WT_PD_BF_SYNC becomes
         * "debug_number_event_schecker_sync_cnt_wt_pd_bf_sync", with each short form simply
         * lowercased.
         */
        SCHECKER_SYNC_CNT_WT_PD_BF_SYNC,
        SCHECKER_SYNC_CNT_FOR_LID_BF_SYNC,
        SCHECKER_SYNC_P_CNT_BF_SYNC,
        SCHECKER_SYNC_D_CNT_BF_SYNC,
        SCHECKER_SYNC_D_CNT_FOR_LID_BF_SYNC,
        SCHECKER_BK_CNT_BF_SYNC,
        SCHECKER_BK_D_CNT_BF_SYNC,
        SCHECKER_GET_CNT_IN_UC,
        SCHECKER_ADD_CNT_IN_UC,
        SCHECKER_GET_CNT_IN_FUC,
        SCHECKER_UP_CNT_IN_W2LU,
        SCHECKER_TRAN_CNT_IN_W2LU,
        SCHECKER_DEL_CNT_IN_W2LD,
        SCHECKER_TRAN_CNT_IN_W2LD,
        SCHECKER_UP_CNT_IN_W2LUC,
        SCHECKER_TRAN_CNT_IN_W2LUC,
        SCHECKER_LOCAL_CNT_IN_W2LDC,
        SCHECKER_NOP_CNT_IN_W2LDC,
        SCHECKER_DEL_CNT_IN_W2LDC,
        SCHECKER_OTR_CNT_IN_W2LDC,
        SCHECKER_TRAN_CNT_IN_W2LDC,
        SCHECKER_CAL_CNT_AF_W2L,
        SCHECKER_CAL_CNT_FOR_LID_AF_W2L,
        SCHECKER_SYNC_CNT_AF_W2L,
        SCHECKER_SYNC_CNT_WT_PD_AF_W2L,
        SCHECKER_SYNC_CNT_FOR_LID_AF_W2L,
        SCHECKER_SYNC_P_CNT_AF_W2L,
        SCHECKER_SYNC_D_CNT_AF_W2L,
        SCHECKER_SYNC_D_CNT_FOR_LID_AF_W2L,
        SCHECKER_BK_CNT_AF_W2L,
        SCHECKER_BK_D_CNT_AF_W2L,
        SCHECKER_SYNC_CNT_AF_L_MERGE,
        SCHECKER_BK_CNT_AF_L_MERGE,
        SCHECKER_LOCAL_CNT_AF_L_MERGE,
        SCHECKER_LOCAL_ALL_CNT_AF_L_MERGE,
        SCHECKER_SYNC_CNT_AF_H_MERGE,
        SCHECKER_BK_CNT_AF_H_MERGE,
        SCHECKER_PUT_CNT_IN_L2WP,
        SCHECKER_BF_PUT_CNT_IN_L2WP,
        SCHECKER_AF_PUT_CNT_IN_L2WP,
        SCHECKER_TRAN_CNT_IN_L2WP,
        SCHECKER_BF_PUT_CNT_IN_L2WBP,
        SCHECKER_AF_PUT_CNT_IN_L2WBP,
        SCHECKER_DEL_CNT_IN_L2WD,
        SCHECKER_TRAN_CNT_IN_L2WD,
        SCHECKER_SYNC_CNT_AF_L2W,
        SCHECKER_SYNC_CNT_WT_PD_AF_L2W,
        SCHECKER_SYNC_CNT_FOR_LID_AF_L2W,
        SCHECKER_SYNC_P_CNT_AF_L2W,
        SCHECKER_SYNC_D_CNT_AF_L2W,
        SCHECKER_SYNC_D_CNT_FOR_LID_AF_L2W,
        SCHECKER_BK_CNT_AF_L2W,
        SCHECKER_BK_D_CNT_AF_L2W,
        COLETTO_IMPORT_SCHEDULE_DATA,
        COLETTO_IMPORT_DIARY_DATA
    }

    /**
     * The category is "debug_number_event_daily". The key methods build keys from names only and
     * do nothing per day themselves, so LOCAL_CNT logs as "debug_number_event_daily_local_cnt".
     */
    @KeepName
    enum class DEBUG_NUMBER_EVENT_DAILY {
        // DEBUG COUNT
        DAYCOUNT,

        // 本日のイベントカウント
        LOCAL_CNT,

        // すべての本日のイベントカウント
        LOCAL_ALL_CNT
    }

    /*
     * 設定情報カウント
     */
    @KeepName
    enum class SETTING_EVENT {
        /**
         * The category is "setting_event", so EVENT_CAL_DETAIL_CLICK_URL_OWNER gives
         * "setting_event_event_cal_detail_click_url_owner". The word "event" repeats because the
         * category and name are joined without any trimming.
         */
        TUTORIAL_SELECTED_THEME,
        QUICK_TOOL_SETTING,
        QUICK_TOOL_CLICK,
        WEATHER_NOTICE_SETTING,
        LOGIN_ROUTE,
        EVENT_CAL_CATE_SHOW,
        EVENT_CAL_TAB_CLICK,
        EVENT_CAL_GROUP_CLICK,
        EVENT_CAL_EVENT_CLICK,
        EVENT_CAL_DETAIL_CLICK_URL_OWNER,
        SETTING_DISPLAY_PERMISSION,
        SETTING_WEATHER_PERMISSION,
        SETTING_MIGRATE_PERMISSION,
        LINKAGE_SCHEDULE_DETAIL_SHOW,
        LINKAGE_SCHEDULE_BANNER_SHOW,
        LINKAGE_SCHEDULE_URL_CLICK,
        LINKAGE_SCHEDULE_MEMO_URL_CLICK,
        LINKAGE_SCHEDULE_DETAIL_BUTTON_CLICK,
        LINKAGE_SCHEDULE_EDIT_MEMO_URL_CLICK,
        EDIT_SCHEDULE_SAVE_FROM_VIEW
    }

    /*
     * 日次の設定情報カウント
     */
    @KeepName
    enum class SETTING_EVENT_DAILY {
        // ログイン状態
        LOGIN_STATUS_CYBEVIO,
        /**
         * The category is "setting_event_daily", so LOGIN_STATUS_APP gives
         * "setting_event_daily_login_status_app".
         */
        LOGIN_STATUS_APP,
        LOGIN_STATUS_CODE,
        // カレンダー同期設定
        SYNC_SET,
        SYNC_RANGE,
        // 運勢設定
        FORTUNE_SET,
        // 特別テーマ設定
        SPECIAL_THEME_SET,
        LOGIN_ATTR,
        LOGIN_STATUS_AND_ATTR,
        DEF_CALENDAR_TYPE,
        HOME_PACKAGE,
        TIMEZONE,
        DEVICE_DATE,
        NOTIFICATION_SET,
        // イベントカレンダー設定
        EVENT_CAL_SET,
        /**
         * This constant and EVENT_CAL_DAY_SET_ end in an underscore, so getEventNameWithSuffix
         * with a suffix such as "X" yields "event_cal_category_x". Two suffixes that differ only
         * in letter case collapse to the same name, because the suffix is lowercased too.
         */
        EVENT_CAL_CATEGORY_,
        EVENT_CAL_DAY_SET_,
        // カレンダー連携
        LINKAGE_CAL_SET,
        /**
         * Follows the same underscore-and-suffix pattern; with a null suffix it gives
         * "linkage_cal_type_".
         */
        LINKAGE_CAL_TYPE_,
        REMINDER_PATTERN,
        REMINDER_STYLE_AM,
        REMINDER_TIME_AM,
        REMINDER_STYLE_PM,
        REMINDER_TIME_PM,
        REMINDER_OLD_TIME,
        CHANNEL_QUICK_TOOL,
        CHANNEL_WEATHER,
        CHANNEL_ALARM,
        CHANNEL_SYNC,
        CHANNEL_LINKAGE,
        CHANNEL_REMINDER,
        CHANNEL_UPDATE,
        CHANNEL_RECOMMEND,
        CHANNEL_PUSH,
        CHANNEL_BACKGROUND,
        PERMISSION_CALENDAR,
        COLOR_NAME_SETTING,
        SEASON_EVENT_SET
    }

    @KeepName
    enum class EXECUTE_FORTUNE_SELECT_DIALOG {
        /**
         * The category is "execute_fortune_select_dialog", and each SHOW constant has a matching
         * CLICK constant; for example, "execute_fortune_select_dialog_login_sync_click".
         */
        LOGIN_SHOW,
        LOGIN_CLICK,
        NO_LOGIN_SHOW,
        NO_LOGIN_CLICK,
        LOGIN_SYNC_SHOW,
        LOGIN_SYNC_CLICK
    }

    @KeepName
    enum class EXECUTE_EVENT_CAL {
        /**
         * The category is "execute_event_cal". Most names repeat the EVENT_CAL prefix, giving keys
         * like "execute_event_cal_event_cal_menu_show", while SCHEDULE_DETAIL_SHOW gives
         * "execute_event_cal_schedule_detail_show".
         */
        EVENT_CAL_MENU_SHOW,
        EVENT_CAL_MENU_CLICK,
        EVENT_CAL_SYNC_SET_MENU_SHOW,
        EVENT_CAL_SYNC_SET_MENU_CLICK,
        EVENT_CAL_SETTING_ALL,
        EVENT_CAL_SETTING_SYNC_ON,
        EVENT_CAL_SETTING_LOGIN,
        EVENT_CAL_SETTING_NO_LOGIN,
        EVENT_CAL_SETTING_ADD_CLICK,
        EVENT_CAL_SETTING_ADD_CLICK_SYNC_ON,
        EVENT_CAL_SETTING_ADD_CLICK_LOGIN,
        EVENT_CAL_SETTING_ADD_CLICK_NO_LOGIN,
        EVENT_CAL_SET_DIALOG_SHOW,
        EVENT_CAL_SET_DIALOG_CLICK,
        EVENT_CAL_SET_COMP_DIALOG_SHOW,
        EVENT_CAL_SET_COMP_DIALOG_CLICK,
        EVENT_CAL_SETTING_DELETE_CLICK,
        EVENT_CAL_SET_DELETE_DIALOG_SHOW,
        EVENT_CAL_SET_DELETE_DIALOG_CLICK,
        EVENT_CAL_DETAIL_ALL_URL_CLICK,
        EVENT_CAL_EMERGENCY_SHOW,
        EVENT_CAL_EMERGENCY_CLICK,
        SCHEDULE_DETAIL_SHOW,
        EVENT_CAL_ADD,
        WIDGET_AD_CLICK,
        MONTH_AD_IC_SHOW,
        MONTH_AD_IC_CLICK,
        REMINDER_AD_SHOW,
        REMINDER_AD_IMG_CLICK,
        REMINDER_AD_TXT_CLICK
    }

    @KeepName
    enum class EXECUTE_LINKAGE_CAL {
        /**
         * The category is "execute_linkage_cal", and the names repeat its prefix, so
         * LINKAGE_CAL_MAIL_LP_CLICK becomes "execute_linkage_cal_linkage_cal_mail_lp_click".
         */
        LINKAGE_CAL_MENU_SHOW,
        LINKAGE_CAL_MENU_CLICK,
        LINKAGE_CAL_SYNC_SET_MENU_SHOW,
        LINKAGE_CAL_SYNC_SET_MENU_CLICK,
        SILENT_PUSH_MESSAGE_DIALOG_SHOW,
        SILENT_PUSH_MESSAGE_DIALOG_CLICK,
        LINKAGE_CAL_NO_SYNC_SHOW,
        LINKAGE_CAL_NO_LINKAGE_SHOW,
        LINKAGE_CAL_LINKAGE_SHOW,
        LINKAGE_CAL_SETTING_CLICK_LOGIN,
        LINKAGE_CAL_SETTING_CLICK_NO_LOGIN,
        LINKAGE_CAL_DISPLAY_SETTING_CLICK,
        LINKAGE_CAL_SET_DIALOG_SHOW,
        LINKAGE_CAL_SET_DIALOG_CLICK,
        LINKAGE_CAL_EMERGENCY_ALERT_DIALOG_SHOW,
        LINKAGE_CAL_SET_COMP_DIALOG_SHOW,
        LINKAGE_CAL_YAMATO_LP_CLICK,
        LINKAGE_CAL_YAMATO_HELP_CLICK,
        LINKAGE_CAL_SAGAWA_LP_CLICK,
        LINKAGE_CAL_SAGAWA_HELP_CLICK,
        LINKAGE_CAL_MAIL_LP_CLICK,
        LINKAGE_CAL_MAIL_HELP_CLICK,
        /**
         * All eight NOTIF_ constants end in an underscore and take a suffix. NOTIF_PUSH_VIEW_ and
         * NOTIF_PUSH_VIEW_NOSYNC_ are separate constants, yet "notif_push_view_nosync_a" can also
         * come from NOTIF_PUSH_VIEW_ with the suffix "nosync_a", so the logged name alone does not
         * show which constant produced it.
         */
        NOTIF_PUSH_VIEW_,
        NOTIF_PUSH_TAP_,
        NOTIF_PUSH_VIEW_NOSYNC_,
        NOTIF_PUSH_TAP_NOSYNC_,
        NOTIF_PUSH_SUGGEST_VIEW_,
        NOTIF_PUSH_SUGGEST_TAP_,
        NOTIF_LOCAL_EVENT_VIEW_,
        NOTIF_LOCAL_EVENT_TAP_
    }

    @KeepName
    enum class EXECUTE_DETAIL_SETTING {
        /**
         * The category is "execute_detail_setting", so REM_APP_OFF_DIALOG_SHOW becomes
         * "execute_detail_setting_rem_app_off_dialog_show", with the short forms kept as written.
         */
        ALARM_TOGGLE_CLICK,
        ALARM_TEXT_CLICK,
        REMINDER_TEXT_CLICK,
        PUSH_TOGGLE_CLICK,
        PUSH_TEXT_CLICK,
        QUICK_TOOL_TOGGLE_CLICK,
        QUICK_TOOL_TEXT_CLICK,
        WEATHER_TEXT_CLICK,
        REMINDER_OFF_DIALOG_SHOW,
        WEATHER_OFF_DIALOG_SHOW,
        REMINDER_OFF_DIALOG_CLICK,
        WEATHER_OFF_DIALOG_CLICK,
        REM_APP_OFF_DIALOG_SHOW,
        REM_APP_OFF_DIALOG_CLICK,
        PUSH_APP_OFF_DIALOG_SHOW,
        PUSH_APP_OFF_DIALOG_CLICK,
        ALA_APP_OFF_DIALOG_SHOW,
        ALA_APP_OFF_DIALOG_CLICK,
        QT_APP_OFF_DIALOG_SHOW,
        QT_APP_OFF_DIALOG_CLICK,
        WEA_APP_OFF_DIALOG_SHOW,
        WEA_APP_OFF_DIALOG_CLICK,
        BG_APP_OFF_DIALOG_SHOW,
        BG_APP_OFF_DIALOG_CLICK,
        DISPLAY_PERMIT_CLICK,
        DISPLAY_CLICK_AND_READ,
        WEATHER_CLICK_AND_GRANTED,
        MIGRATE_CLICK_AND_GRANTED,
        INVALID_DATA_LIST_SHOW,
        INVALID_DATA_LIST_CLICK,
        SYNC_PERIOD_ERROR_DIALOG_SHOW,
        NOT_SYNCED_EVENT_LOGOUT_DIALOG_SHOW,
        NOT_SYNCED_EVENT_LOGOUT_DIALOG_LOGOUT_CLICK,
        NOT_SYNCED_EVENT_LOGOUT_DIALOG_CANCEL_CLICK,
        INVALID_DATA_LOGOUT_DIALOG_SHOW,
        INVALID_DATA_LOGOUT_DIALOG_LOGOUT_CLICK,
        INVALID_DATA_LOGOUT_DIALOG_CANCEL_CLICK
    }

    @KeepName
    enum class EXECUTE_INVALID_DATA_LIST {
        /**
         * This is the only constant, so the category has a single key:
         * "execute_invalid_data_list_refresh_click".
         */
        REFRESH_CLICK
    }

    @KeepName
    enum class EXECUTE_REMINDER {
        /**
         * AM and PM are separate constants and give separate keys, such as
         * "execute_reminder_click_notification_pm".
         */
        SHOW_NOTIFICATION_AM,
        SHOW_NOTIFICATION_PM,
        CLICK_NOTIFICATION_AM,
        CLICK_NOTIFICATION_PM
    }

    @KeepName
    enum class NUMBER_EVENT {
        /**
         * The _V2 in names such as THEME_DETAIL_DIALOG_LOGIN_V2 is part of the name, so the key is
         * "number_event_theme_detail_dialog_login_v2".
         */
        LOGIN_ACTIVITY_PATTERN_VIEW,
        LOGIN_ACTIVITY_PATTERN_CLICK,
        THEME_DETAIL_DIALOG_CLICK_V2,
        THEME_DETAIL_DIALOG_LOGIN_V2,
        THEME_DETAIL_DIALOG_COMPLETE_V2,
        THEME_DETAIL_DIALOG_SYNC_ON_V2,
        EVENT_CAL_ACTIVITY_PATTERN_VIEW
    }

    /*
     * 数値イベント（日次）
     */
    @KeepName
    enum class NUMBER_EVENT_DAILY {
        /**
         * The category is "number_event_daily", so INVALID_EVENT_CNT gives
         * "number_event_daily_invalid_event_cnt".
         */
        NOT_SYNCED_EVENT_CNT,
        INVALID_EVENT_CNT
    }

    @KeepName
    enum class EXECUTE_SETTING_WIDGET {
        /**
         * The three page constants give "execute_setting_widget_show_page1" through
         * "execute_setting_widget_show_page3".
         */
        SHOW_PAGE1,
        SHOW_PAGE2,
        SHOW_PAGE3
    }

    @KeepName
    enum class EXECUTE_AD_SCHEDULE {
        /**
         * The category is "execute_ad_schedule". The numbered and lettered variants stay distinct:
         * AD_TAP_D_8 gives "execute_ad_schedule_ad_tap_d_8", and AD_TAP_R_BIG gives
         * "execute_ad_schedule_ad_tap_r_big".
         */
        INIT_LOAD,
        RE_LOAD,
        NO_CONNECT,
        VISIBILITY_VISIBLE,
        VISIBILITY_HIDDEN,
        VISIBILITY_NULL,
        BUCKET_VISIBLE,
        BUCKET_HIDDEN,
        BUCKET_NONE,
        FETCH_VISIBILITY,
        FETCH_NOT,
        FETCH_SUC_VISIBLE,
        FETCH_SUC_HIDDEN,
        FETCH_SUC_NULL,
        FETCH_ERROR,
        EXECUTE,
        DESTROY,
        DESTROY_PRE_SHOW,
        DATA_SUCCESS,
        DATA_NULL,
        DATA_NOTHING,
        DATA_NOT_EXIST,
        DATA_FAILED,
        DATA_UNKNOWN,
        DATA_TYPE_FAILED,
        AD_APPLY_R,
        AD_APPLY_R_BIG,
        AD_APPLY_D_1,
        AD_APPLY_D_2,
        AD_APPLY_D_3,
        AD_APPLY_D_4,
        AD_APPLY_D_5,
        AD_APPLY_D_6,
        AD_APPLY_D_7,
        AD_APPLY_D_8,
        AD_APPLY_I,
        AD_TAP,
        AD_TAP_R,
        AD_TAP_R_BIG,
        AD_TAP_D_1,
        AD_TAP_D_2,
        AD_TAP_D_3,
        AD_TAP_D_4,
        AD_TAP_D_5,
        AD_TAP_D_6,
        AD_TAP_D_7,
        AD_TAP_D_8,
        AD_TAP_I,
        IMARK_TAP,
        IMARK_TAP_R,
        IMARK_TAP_R_BIG,
        IMARK_TAP_D_1,
        IMARK_TAP_D_2,
        IMARK_TAP_D_3,
        IMARK_TAP_D_4,
        IMARK_TAP_D_5,
        IMARK_TAP_D_6,
        IMARK_TAP_D_7,
        IMARK_TAP_D_8,
        IMARK_TAP_I
    }

    @KeepName
    enum class EXECUTE_HISTORY {
        /**
         * The category is "execute_history", so EDIT_NEW_HISTORY_ICON_CLICK gives
         * "execute_history_edit_new_history_icon_click".
         */
        MONTH_BUTTON_SHOW,
        MONTH_HISTORY_USE,
        PALETTE_CELL_TAP,
        EDIT_NEW_SHOW,
        EDIT_NEW_KEYBOARD_SELECT,
        EDIT_NEW_HISTORY_ICON_CLICK,
        EDIT_NEW_HISTORY_SELECT,
        EDIT_EDIT_SHOW
    }

    @KeepName
    enum class EXECUTE_ALARM_SETTING {
        /**
         * The category is "execute_alarm_setting", so DIALOG_TIME_SHOW_AM gives
         * "execute_alarm_setting_dialog_time_show_am".
         */
        ALARM_SETTING_SHOW,
        REMINDER_TIME_AM_CLICK,
        REMINDER_TIME_PM_CLICK,
        DIALOG_TIME_SHOW_AM,
        DIALOG_TIME_SHOW_PM,
        DIALOG_TIME_CLICK_AM,
        DIALOG_TIME_CLICK_PM,
        REMINDER_UPDATE_COMPLETE
    }

    @KeepName
    enum class DEBUG_SETTING_EVENT {
        /**
         * The category is "debug_setting_event", so CALDAV_PUTEVENT_RC lowercases to
         * "debug_setting_event_caldav_putevent_rc".
         */
        OPEN_SYNC_DB_ERROR,
        CALDAV_GETCALENDARLIST_RC,
        CALDAV_GETCALENDARETAGLIST_RC,
        CALDAV_GETCALENDAREVENTLIST_RC,
        CALDAV_GETCALENDAREVENTLISTBYHREF_RC,
        CALDAV_MAKECALENDAR_RC,
        CALDAV_GETCALENDAR_RC,
        CALDAV_CHANGECALENDARCOLOR_RC,
        CALDAV_PUTEVENT_RC,
        CALDAV_DELETEEVENT_RC,
        WEBAPI_GETEVENTCALENDARS_RC,
        WEBAPI_POSTFOLDER_RC,
        WEBAPI_DELETEFOLDER_RC,
        WEBAPI_DELETEEVENTS_RC,
        SYNC_ERROR,
        CHECKACCESSTOKENEXP_LOGIN,
        CHECKACCESSTOKENEXP_ERROR,
        CHECKACCESSTOKENEXP_EXCEPTION,
        /**
         * This is the third holder of this name, logged here as
         * "debug_setting_event_syncdb_mismatch_event_cnt", which keeps it apart from the copies in
         * EXECUTE_POINT_COUNT and DEBUG_NUMBER_EVENT.
         */
        SYNCDB_MISMATCH_EVENT_CNT,
        RECOVERY_EXCEPTION,
        RECOVERY_SILENT_EXCEPTION,
        RECOVERY_CRITICAL_EXCEPTION,
        LOGIN_STATUS_BEFORE_LOGIN,
        RECOVERY_INSTALL_DATE_COUNT,
        REFRSHTOKEN_ACTIVITY_RESULT,
        DTSTART_ERROR_ON_PUT,
        RECOVERY_KEY_DB_ERROR,
        DO_SILENT_RECOVERY_ERROR,
        RECOVERY_ACTIVITY_ERROR,
        START_SYNC_ERROR,
        LOADUSERINFO_ERROR,
        REFRESHTOKEN_ERROR_ON_REFRESHTOKEN,
        REFRESHTOKEN_ERROR_ON_REFRESHTOKEN_ACTIVITY,
        REFRESHTOKEN_ERROR_ON_GETUSERINFOFROMSERVER,
        REQUESTUSERINFO_ERROR_ON_GETUSERINFOFROMSERVER,
        SYNC_CALENDAR_BY_URI_NULL,
        SYNC_INTENT_SERVICE_ACTION,
        Y_SECURE_UPDATE_ERROR,
        Y_SECURE_UPDATE_STATUS,
        WIDGET_WEATHER_ERROR,
        SYNC_DB_KEY_DECRYPT_RETRY_COUNT,
        SYNCDB_SET_WRITABLE_BEFORE,
        SYNCDB_SET_WRITABLE_AFTER,
        SYNCDB_SET_WRITABLE_ERROR,
        DOSILENTRECOVERY,
        EVENT_CAL_DETAIL_CLICK_URL,
        GET_EVENTCALENDARS_LENGTH_ERROR,
        GET_EVENTCALENDARS_PARSE_ERROR,
        EVENT_CAL_RELEASE_EXECUTE,
        EVENT_CAL_RELEASE_COMP,
        EVENT_CAL_RELEASE_ERROR,
        EVENT_CAL_PUT_DATA,
        EVENT_CAL_PUT_FLOW_DATA,
        EVENT_CAL_PUT_ERROR,
        REMINDER_UPDATE_ERROR,
        ALARM_SHOW_TIME,
        EVENT_CAL_KEY_ERROR_THROW_TIME,
        EVENT_CAL_ERR_LOGINSTATUS,
        CYBEVIO_V2_MIGRATE_ERR,
        WIDGET_UPDATE_ERROR,
        BULK_GET_ETAG_ERR,
        BULK_UPDATE_ETAG_ERR,
        BULK_GET_CAL_BY_ID_ERR,
        BULK_GET_CAL_LIST_ERR,
        BULK_EXECUTE_RESULT,
        BULK_CREATE_LIST_ERR,
        BULK_DIRTY_CAL_EVENT_CNT,
        RECOVERY_LOCAL_UPDATED,
        RECOVERY_LOCAL_ERROR,
        WEB_VIEW_WHITE_LIST_ERROR,
        UPDATE_ALTER_TABLE_DUPLICATE_COLUMN
    }

    @KeepName
    enum class DEBUG_SETTING_EVENT_DAILY {
        /**
         * The category is "debug_setting_event_daily", so EXTERNAL_GOOGLE_CAL_CNT gives
         * "debug_setting_event_daily_external_google_cal_cnt".
         */
        EXTERNAL_CAL_INFO,
        EXTERNAL_ALL_CAL_CNT,
        EXTERNAL_GOOGLE_CAL_CNT,
        EXTERNAL_OTHER_CAL_CNT,
        EXTERNAL_EDITABLE_CAL_CNT,
        EXTERNAL_NO_EDITABLE_CAL_CNT,
        EXTERNAL_CAL_ALL_EDITABLE_EVENT_CNT,
        LOGIN_STATUS_IS_V2,
        EXTERNAL_GOOGLE_SETTING_STAMP
    }

    /**
     * DEBUG用カウントイベント
     */
    @KeepName
    enum class DEBUG_EXECUTE_COUNT {
        /**
         * The DEBUG in the category comes only from the class name; the key methods build these
         * keys like any other, for example "debug_execute_count_stamp_dl_failed".
         */
        EVENT_CAL_RELEASE_SELECT,
        EVENT_CAL_RELEASE_SYNC_COMP,
        EVENT_CAL_PUT_START,
        DECRYPT_UNRECOVERABLEKEY,
        DECRYPT_INVALIDKEY,
        DECRYPT_KEYSTORE_EXCEPTION,
        DECRYPT_EXCEPTION,
        TLS_INSTALLED_PROVIDER_FOR_START,
        TLS_IS_AVAILABLE,
        TLS_INSTALLED_PROVIDER_FOR_SETTING,
        TLS_NOT_RESOLVABLE_PROVIDER_INSTALL,
        STAMP_DL_SUCCESS,
        STAMP_DL_FAILED,
        STAMP_DL_START,
        STAMP_DL_SYNC,
        SETTING_COLOR_TO_GOOGLE,
        SYNC_PROMO_INC_DIALOG_SHOW,
        SYNC_PROMO_INC_DIALOG_INQUIRE,
        SYNC_PROMO_DELETED_COUNT_ERR,
        SYNC_PROMOTION_IN_SYNC_PUT,
        RECOVERY_LOCAL_SHOW,
        RECOVERY_LOCAL_EXECUTE,
        RECOVERY_LOCAL_CLOSE,
        RECOVERY_LOCAL_SUCCESS,
        RECOVERY_LOCAL_FAIL,
        RECOVERY_LOCAL_LOGIN_GUARD,
        RECOVERY_LOCAL_INQUIRY,
        RECOVERY_RELOGIN_SHOW,
        RECOVERY_RELOGIN_POSITIVE_CLICK,
        RECOVERY_RELOGIN_ISSUE_SUCCESS,
        RECOVERY_RELOGIN_ISSUE_FAILED,
        SMART_UX_SHOW_DEFAULT_DETAIL,
        SMART_UX_SHOW_DEFAULT_EDIT,
        SMART_UX_IRREGULAR_UX_DATA,
        SMART_UX_UX_DATA_PARSE_ERROR,
        RESET_USERINFO_ERROR,
        RESET_IN_SYNC_PROC_GUARD,
        DEBUG_EMPTY_COLOR_SCHEDULE_HISTORY
    }

    /**
     * 外部カレンダーイベント連携のスタンプ&カラー終了に伴う通知のログ用イベント
     */
    @KeepName
    enum class EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END {
        /**
         * The whole class name becomes the category, so DEF_SAVE_CHANGE_CALENDAR_DIALOG_SHOW logs
         * as "execute_external_calendar_stamp_and_color_end_def_save_change_calendar_dialog_show".
         * The key methods put no limit on a key's length.
         */
        SCHEDULE_EDIT_EXTERNAL_CALENDAR_SAVE,
        STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_SHOW,
        STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_POSITIVE,
        STAMP_PALETTE_USE_EXTERNAL_CALENDAR_ADD_SCHEDULE,
        EXTERNAL_CALENDAR_BALLOON_COPY_DIALOG_SHOW,
        EXTERNAL_CALENDAR_BALLOON_COPY_DIALOG_POSITIVE,
        EXTERNAL_CALENDAR_BALLOON_MOVE_DIALOG_SHOW,
        EXTERNAL_CALENDAR_BALLOON_MOVE_DIALOG_POSITIVE,
        DESTROYING_STAMP_AND_COLOR_NOTICE_DIALOG_SHOW,
        DESTROYING_STAMP_AND_COLOR_NOTICE_DIALOG_POSITIVE,
        SCHEDULE_EDIT_SELECT_YAHOO_TYPE_FROM_EXTERNAL_CALENDAR,
        DEF_SAVE_CHANGE_CALENDAR_DIALOG_SHOW
    }

    /**
     * シーズンイベントのログ用イベント
     */
    @KeepName
    enum class EXECUTE_SEASON_EVENT {
        /**
         * The category is "execute_season_event", so FROM_UPD_DIALOG gives
         * "execute_season_event_from_upd_dialog".
         */
        FROM_UPD_DIALOG,
        FROM_INFO,
        FROM_BANNER,
        SHOW_BADGE
    }
}
