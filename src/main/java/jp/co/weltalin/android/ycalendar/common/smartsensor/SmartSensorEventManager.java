/*
 * Groups event identifiers into nested enums and turns any enum constant into a lowercase string
 * key. getEnumValueName gives the bare constant name, getEnumTypeName gives the enum's simple
 * name, and getPrefixedEventName and getPrefixedEventKey join the two with an underscore.
 * buildEventKey appends an optional lowercased suffix to the bare name, and three getters return
 * fixed tag strings. Every helper is static and keeps no state, so a given constant and suffix
 * always map to the same string. Keys are built from constant and type names, never from ordinals,
 * so renaming either one changes the emitted text while reordering or inserting constants does
 * not.
 */
package jp.co.weltalin.android.ycalendar.common.smartsensor;

import java.util.Locale;

/**
 * スマートセンサイベントのEnum
 */
public class SmartSensorEventManager {

    /**
     *  設定画面イベントEnum
     */
    public enum SETTING_EVENT {
        /**
         * Through getPrefixedEventName each constant here becomes "setting_event_" plus its
         * lowercased name. For example, QUICK_TOOL_CLICK becomes "setting_event_quick_tool_click",
         * while getEnumValueName alone gives just "quick_tool_click".
         */
        TUTORIAL_SELECTED_THEME,                //初回起動時チュートリアル　選択テーマ
        QUICK_TOOL_SETTING,                     //サービス・プラグインON/OFF クイックツールON/OFF
        QUICK_TOOL_CLICK,                       //通知バークイックツール
        WEATHER_NOTICE_SETTING,                 //サービスプラグインON/OFF 天気お知らせON/OFF
        /**
         * buildEventKey adds no separator between the value name and the suffix. Passing "Top"
         * with this constant yields "login_routetop", so a caller wanting "login_route_top" must
         * put the underscore in the suffix itself.
         */
        LOGIN_ROUTE,                            //YconnectからログインをしたルートEnum押下
        EVENT_CAL_CATE_SHOW,                    //スケジュール表カテゴリ名表示/非表示
        EVENT_CAL_TAB_CLICK,                    //カテゴリタブ移動
        EVENT_CAL_GROUP_CLICK,                  //カテゴリグループ移動
        EVENT_CAL_EVENT_CLICK,					// カレンダーセルクリック
        EVENT_CAL_DETAIL_CLICK_URL_OWNER,		// URL押下(オーナー)
        SETTING_DISPLAY_PERMISSION,             //他アプリより前面に表示
        SETTING_WEATHER_PERMISSION,             //天気の権限
        SETTING_MIGRATE_PERMISSION,             //コレット移行
        LINKAGE_SCHEDULE_DETAIL_SHOW,           //連動予定詳細画面表示
        LINKAGE_SCHEDULE_BANNER_SHOW,           //連動予定詳細画面のバナー表示
        LINKAGE_SCHEDULE_URL_CLICK,             //連動予定詳細画面のURLクリック
        LINKAGE_SCHEDULE_MEMO_URL_CLICK,        //連動予定詳細画面のメモURLクリック
        LINKAGE_SCHEDULE_DETAIL_BUTTON_CLICK,   //連動予定詳細画面のボタンクリック
        LINKAGE_SCHEDULE_EDIT_MEMO_URL_CLICK,	//スケジュール編集画面のメモ欄のURLクリック
        EDIT_SCHEDULE_SAVE_FROM_VIEW            //viewからのスケジュール保存
    }

    /**
     *  連動カレンダーイベントEnum
     */
    public enum EXECUTE_LINKAGE_CAL {
        /**
         * The type name and the value names here both contain "linkage_cal", so the prefixed form
         * repeats it. For example, LINKAGE_CAL_MENU_SHOW becomes
         * "execute_linkage_cal_linkage_cal_menu_show".
         */
        LINKAGE_CAL_MENU_SHOW,                  //フッターメニュー表示
        LINKAGE_CAL_MENU_CLICK,                 //フッターメニュー押下
        LINKAGE_CAL_SYNC_SET_MENU_SHOW,         //連動カレンダー設定表示
        LINKAGE_CAL_SYNC_SET_MENU_CLICK,        //連動カレンダー設定押下
        SILENT_PUSH_MESSAGE_DIALOG_SHOW,        //ダイアログ表示
        SILENT_PUSH_MESSAGE_DIALOG_CLICK,       //ダイアログ押下
        LINKAGE_CAL_NO_SYNC_SHOW,               //未同期表示
        LINKAGE_CAL_NO_LINKAGE_SHOW,            //連動カレンダー未設定表示
        LINKAGE_CAL_LINKAGE_SHOW,               //連動カレンダー設定済み表示
        LINKAGE_CAL_SETTING_CLICK_LOGIN,        //表示設定押下
        LINKAGE_CAL_SETTING_CLICK_NO_LOGIN,     //連動アカウント設定押下
        LINKAGE_CAL_DISPLAY_SETTING_CLICK,      //連動カレンダー表示設定押下
        LINKAGE_CAL_SET_DIALOG_SHOW,            //連動カレンダー設定ダイアログ表示
        LINKAGE_CAL_SET_DIALOG_CLICK,           //連動カレンダー設定ダイアログ押下
        LINKAGE_CAL_EMERGENCY_ALERT_DIALOG_SHOW,//緊急時ダイアログ表示
        LINKAGE_CAL_SET_COMP_DIALOG_SHOW,       //連動カレンダー設定済みダイアログ表示
        LINKAGE_CAL_YAMATO_LP_CLICK,            //別表Ａ押下
        LINKAGE_CAL_YAMATO_HELP_CLICK,          //別表Ａヘルプ押下
        LINKAGE_CAL_SAGAWA_LP_CLICK,            //別表Ｂ押下
        LINKAGE_CAL_SAGAWA_HELP_CLICK,          //別表Ｂヘルプ押下
        LINKAGE_CAL_MAIL_LP_CLICK,              //別表Ｃ押下
        LINKAGE_CAL_MAIL_HELP_CLICK,            //別表Ｃヘルプ押下
        /**
         * This constant and the five other NOTIF_ names below end in an underscore, so a suffix
         * given to buildEventKey lands after a separator. Passing "A1" with NOTIF_PUSH_VIEW_ gives
         * "notif_push_view_a1", because the suffix is lowercased too; with a null suffix the key
         * ends in the bare underscore, "notif_push_view_".
         */
        NOTIF_PUSH_VIEW_,						//ユーザー指定で通知された予定
        NOTIF_PUSH_TAP_,
        NOTIF_PUSH_VIEW_NOSYNC_,				//ネットワークに接続できなかった場合は通知できなかった可能性のある予定
        NOTIF_PUSH_TAP_NOSYNC_,
        NOTIF_PUSH_SUGGEST_VIEW_,				//通知するよう薦められた予定
        NOTIF_PUSH_SUGGEST_TAP_,
        NOTIF_LOCAL_EVENT_VIEW_,
        NOTIF_LOCAL_EVENT_TAP_
    }

    /**
     *  設定画面詳細設定画面イベントEnum
     */
    public enum EXECUTE_SETTING {
        /**
         * This enum holds six constants, and the comma after the last one is legal Java that adds
         * no seventh value. The prefixed keys start with "execute_setting_", for example
         * "execute_setting_incomplete_sync_logout_confirm_dialog_show".
         */
        INCOMPLETE_SYNC_LOGOUT_CONFIRM_DIALOG_SHOW,          //未同期時ログアウト確認ダイアログ表示
        INCOMPLETE_SYNC_LOGOUT_CONFIRM_DIALOG_CANCEL_CLICK,  //未同期時ログアウト確認「キャンセル」押下
        INCOMPLETE_SYNC_LOGOUT_CONFIRM_DIALOG_LOGOUT_CLICK,  //未同期時ログアウト確認「ログアウト」押下
        INCOMPLETE_SYNC_LOGOUT_WARNING_DIALOG_SHOW,          //未同期時の未同期データ消失警告ダイアログ表示
        INCOMPLETE_SYNC_LOGOUT_WARNING_DIALOG_OK_CLICK,      //上記警告ダイアログOK押下
        INCOMPLETE_SYNC_LOGOUT_WARNING_DIALOG_CANCEL_CLICK,  //上記警告ダイアログ「キャンセル」押下
    }

    /**
     *  設定詳細ページイベントEnum
     */
    public enum DEBUG_SETTING_EVENT {
        OPEN_SYNC_DB_ERROR,                             // loadDBをopenする時に例外
        /**
         * Constant names carry no separators inside the API part, so the keys keep that shape
         * after lowercasing. For example, CALDAV_GETCALENDARLIST_RC gives the value name
         * "caldav_getcalendarlist_rc".
         */
        CALDAV_GETCALENDARLIST_RC,                      // caldav getcalendarlist rc
        CALDAV_GETCALENDARETAGLIST_RC,                  // caldav getcalendaretaglist rc
        CALDAV_GETCALENDAREVENTLIST_RC,                 // caldav getcalendareventlist rc
        CALDAV_GETCALENDAREVENTLISTBYHREF_RC,           // caldav getcalendareventlistbyhref rc
        CALDAV_MAKECALENDAR_RC,                         // caldav makecalendar rc
        CALDAV_GETCALENDAR_RC,                          // caldav getcalendar rc
        CALDAV_CHANGECALENDARCOLOR_RC,                  // caldav changecalendarcolor rc
        CALDAV_PUTEVENT_RC,                             // caldav putevent rc
        CALDAV_DELETEEVENT_RC,                          // caldav deleteevent rc
        WEBAPI_GETEVENTCALENDARS_RC,                    // webapi geteventcalendars rc
        WEBAPI_POSTFOLDER_RC,                           // webapi postfolder rc
        WEBAPI_DELETEFOLDER_RC,                         // webapi deletefolder rc
        WEBAPI_DELETEEVENTS_RC,                         // webapi deleteevents rc
        SYNC_ERROR,                                     // 同期失敗エラー
        CHECKACCESSTOKENEXP_LOGIN,                      // checkaccestokenexp ログインしてない
        CHECKACCESSTOKENEXP_ERROR,                      // checkaccestokenexp エラー
        CHECKACCESSTOKENEXP_EXCEPTION,                  // checkaccestokenexp 例外
        /**
         * The same constant name also appears in DEBUG_NUMBER_EVENT and EXECUTE_POINT_COUNT.
         * getEnumValueName and buildEventKey return "syncdb_mismatch_event_cnt" for all three, so
         * only the prefixed forms tell them apart:
         * "debug_setting_event_syncdb_mismatch_event_cnt",
         * "debug_number_event_syncdb_mismatch_event_cnt" and
         * "execute_point_count_syncdb_mismatch_event_cnt".
         */
        SYNCDB_MISMATCH_EVENT_CNT,                      // 同期対象のくせに同期用カレンダーに存在しないイベント(本来はいるべき)
        RECOVERY_EXCEPTION,                             // リカバリ時に例外
        RECOVERY_SILENT_EXCEPTION,                      // リカバリ時に例外
        RECOVERY_CRITICAL_EXCEPTION,                    // リカバリ時に致命的エラー
        LOGIN_STATUS_BEFORE_LOGIN,                      // ログインする前のステイタス
        RECOVERY_INSTALL_DATE_COUNT,                    // リカバリー時にインストール日をカウント
        REFRSHTOKEN_ACTIVITY_RESULT,                    // リフレッシュトークンを開いた時のリザルト
        DTSTART_ERROR_ON_PUT,                           // 同期フラグがDの状態でdtstartがはいってる
        RECOVERY_KEY_DB_ERROR,                          // リカバリ時にDBに保存するキーのデコード時にエラーが出た
        DO_SILENT_RECOVERY_ERROR,                       // ログイン後にサイレントリカバリ
        RECOVERY_ACTIVITY_ERROR,                        // リカバリーでエラーが出て色々するはめに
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
        EVENT_CAL_DETAIL_CLICK_URL,			// URL押下(スケジュール詳細)
        GET_EVENTCALENDARS_LENGTH_ERROR,
        GET_EVENTCALENDARS_PARSE_ERROR,
        EVENT_CAL_RELEASE_EXECUTE,
        EVENT_CAL_RELEASE_COMP,
        EVENT_CAL_RELEASE_ERROR,
        EVENT_CAL_PUT_DATA,
        EVENT_CAL_PUT_FLOW_DATA,
        EVENT_CAL_PUT_ERROR,
        // リマインダー処理でのエラーログ採取
        REMINDER_UPDATE_ERROR,
        // アラーム表示時間
        ALARM_SHOW_TIME,
        // スケジュール表示時に鍵データ作成失敗時ログ
        EVENT_CAL_KEY_ERROR_THROW_TIME,
        /**
         * Keys depend only on names, so this constant's key stays the same regardless of the three
         * constants inserted above it with their own comments. It reads
         * "event_cal_err_loginstatus" unprefixed.
         */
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

        /**
         * A blank line inside an enum body has no effect on the constants.
         * WEB_VIEW_WHITE_LIST_ERROR is simply the next value after RECOVERY_LOCAL_ERROR, and its
         * prefixed key is "debug_setting_event_web_view_white_list_error".
         */
        WEB_VIEW_WHITE_LIST_ERROR,
        UPDATE_ALTER_TABLE_DUPLICATE_COLUMN
    }

    /**
     * yidに紐づくイベント数を格納するイベント群のEnum
     */
    public enum NUMBER_EVENT {
        /**
         * getNumberTag returns "number", which is a separate string from this enum's type prefix
         * "number_event". None of the helpers here combine a tag with a key, so any pairing
         * between them happens outside these methods.
         */
        LOGIN_ACTIVITY_PATTERN_VIEW,                                                // LoginActivityパターンBView
        LOGIN_ACTIVITY_PATTERN_CLICK,                                               // LoginActivityパターンBClick
        THEME_DETAIL_DIALOG_CLICK_V2,                                               // 詳細画面Dialogクリック回数
        THEME_DETAIL_DIALOG_LOGIN_V2,                                               // 詳細画面Dialogログイン回数
        THEME_DETAIL_DIALOG_COMPLETE_V2,                                            // 詳細画面Dialog予約回数
        THEME_DETAIL_DIALOG_SYNC_ON_V2,                                             // 詳細画面Dialog同期ON回数
        /**
         * A trailing underscore or digit suffix is not needed here. buildEventKey with a null
         * suffix returns just "event_cal_activity_pattern_view".
         */
        EVENT_CAL_ACTIVITY_PATTERN_VIEW                                             // 動態検証用：誕生日表示OPEN回数取得
    }

    /**
     * 設定詳細のイベント数を格納するEnum
     */
    public enum DEBUG_NUMBER_EVENT {
        SYNCDB_MISMATCH_EVENT_CNT,
        /**
         * The next two constant names also occur in EXECUTE_POINT_COUNT, so their unprefixed keys
         * collide across the two enums. Both give "recovery_syncid_isnull_event_cnt" and
         * "has_helpdate_cnt" whichever enum they come from.
         */
        RECOVERY_SYNCID_ISNULL_EVENT_CNT,
        HAS_HELPDATE_CNT,
        HELP_DATA_MARGE_COUNT,
        RECOVERY_CHECKDB_LOCAL,
        RECOVERY_CHECKDB_BK,
        /**
         * The long run of SCHECKER_ constants matters to the helpers only through its names.
         * Inserting or removing one leaves every other constant's key unchanged; for example, the
         * first of them always gives "schecker_local_cnt_bf_login".
         */
        SCHECKER_LOCAL_CNT_BF_LOGIN,
        SCHECKER_LOCAL_ALL_CNT_BF_LOGIN,
        SCHECKER_CAL_CNT_BF_SYNC,
        SCHECKER_CAL_CNT_FOR_LID_BF_SYNC,
        SCHECKER_SYNC_CNT_BF_SYNC,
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
        /**
         * The prefixed forms of the last two constants are "debug_number_event_" followed by the
         * lowercased constant name.
         */
        COLETTO_IMPORT_SCHEDULE_DATA,
        COLETTO_IMPORT_DIARY_DATA
    }

    /**
     * 設定詳細イベントの日付別カウントEnum
     */
    public enum DEBUG_NUMBER_EVENT_DAILY {
        /**
         * The comma after LOCAL_ALL_CNT is legal and adds no constant, so this enum has three
         * values. DAYCOUNT becomes "debug_number_event_daily_daycount" in prefixed form.
         */
        DAYCOUNT,                           // 起動日数
        LOCAL_CNT,                          // ローカルイベント数
        LOCAL_ALL_CNT,                      // 全ローカルイベント数
    }

    /**
     * yidに紐づくイベント数を日別に格納するイベント群のEnum
     */
    public enum NUMBER_EVENT_DAILY {
        /**
         * This enum's type name "number_event_daily" begins with "number_event", the type name of
         * NUMBER_EVENT. A plain prefix test on type names therefore cannot separate the two enums,
         * while a comparison of the full type name can.
         */
        NOT_SYNCED_EVENT_CNT,				// 未同期イベント数
        INVALID_EVENT_CNT,                  // 不整合データイベント数

    }

    /**
     * 設定詳細のイベント群でのカウントEnum
     */
    public enum DEBUG_EXECUTE_COUNT {
        /**
         * Prefixed keys in this enum start with "debug_execute_count_". For example,
         * EVENT_CAL_PUT_START becomes "debug_execute_count_event_cal_put_start".
         */
        EVENT_CAL_RELEASE_SELECT,           //CategoryButtonViewが開放対象に入った回数
        EVENT_CAL_RELEASE_SYNC_COMP,        //同期完了通知を受け取った回数
        EVENT_CAL_PUT_START,                //同期PUT UPDATEが行われた回数
        // 鍵データ復元
        DECRYPT_UNRECOVERABLEKEY,
        DECRYPT_INVALIDKEY,
        DECRYPT_KEYSTORE_EXCEPTION,
        DECRYPT_EXCEPTION,
        /**
         * The TLS_ names lowercase to "tls_"-prefixed value names such as "tls_is_available". The
         * acronym keeps no capitals in any key.
         */
        TLS_INSTALLED_PROVIDER_FOR_START,
        TLS_IS_AVAILABLE,
        TLS_INSTALLED_PROVIDER_FOR_SETTING,
        TLS_NOT_RESOLVABLE_PROVIDER_INSTALL,
        STAMP_DL_SUCCESS,
        STAMP_DL_FAILED,
        STAMP_DL_START,
        STAMP_DL_SYNC,

        SETTING_COLOR_TO_GOOGLE,

        // 同期の促進
        SYNC_PROMO_INC_DIALOG_SHOW,
        SYNC_PROMO_INC_DIALOG_INQUIRE,
        SYNC_PROMO_DELETED_COUNT_ERR,
        SYNC_PROMOTION_IN_SYNC_PUT,

        // カレンダーリセット機能
        RECOVERY_LOCAL_SHOW,	//リセット結果画面表示。
        RECOVERY_LOCAL_EXECUTE,	//結果画面でリセット実行ボタン押下。
        RECOVERY_LOCAL_CLOSE,	//リセット実行結果ダイアログを「閉じる」押下。
        RECOVERY_LOCAL_SUCCESS,	//リセット結果画面でリセット成功が表示された回数。
        RECOVERY_LOCAL_FAIL,	//リセット結果画面でリセット失敗が表示された回数。
        RECOVERY_LOCAL_LOGIN_GUARD,	//リセット結果画面でログイン中が表示された回数。
        RECOVERY_LOCAL_INQUIRY,	//リセット結果画面でリセット失敗が表示され、ヘルプ詳細画面に遷移した回数。
        RECOVERY_RELOGIN_SHOW,	//ログイン再実行確認ダイアログを表示。
        RECOVERY_RELOGIN_POSITIVE_CLICK,	//ログイン再実行確認ダイアログでパスワード入力ボタンを押した回数。
        RECOVERY_RELOGIN_ISSUE_SUCCESS,	//再ログイン用トークン発行APIを実行し、成功が返った回数。
        RECOVERY_RELOGIN_ISSUE_FAILED,	//再ログイン用トークン発行APIを実行し、失敗したことを画面表示した回数。

        // スマートUX
        SMART_UX_SHOW_DEFAULT_DETAIL,
        SMART_UX_SHOW_DEFAULT_EDIT,
        SMART_UX_IRREGULAR_UX_DATA,
        SMART_UX_UX_DATA_PARSE_ERROR,

        RESET_USERINFO_ERROR,
        RESET_IN_SYNC_PROC_GUARD,
        DEBUG_EMPTY_COLOR_SCHEDULE_HISTORY

    }

    /**
     * 設定詳細のイベント群でのカウントEnum
     */
    public enum DEBUG_EXECUTE_INVALID_DATA_LIST {
        /**
         * The value name "event_click" on its own is short and generic. Only the prefixed form,
         * "debug_execute_invalid_data_list_event_click", ties it to this enum.
         */
        EVENT_CLICK   //不整合データ一覧のスケジュール項目クリック回数
    }

    /**
     * キーストアのストレージ変更を受けた時のログイン状態のカウントEnum
     */
    public enum STORAGE_CHANGED_RECEIVER {
        /**
         * The value name "login" also comes from SYNCMANAGER_START_SYNC.LOGIN and
         * EXEUTE_RECOVERY.LOGIN. NOLOGIN lowercases to "nologin", with no underscore.
         */
        LOGIN,
        NOLOGIN
    }

    /**
     * 不整合データ一覧画面のカウントEnum
     */
    public enum EXECUTE_INVALID_DATA_LIST {
        /**
         * This enum and DEBUG_EXECUTE_INVALID_DATA_LIST differ only by the "debug_" at the start
         * of the type name. REFRESH_CLICK here becomes "execute_invalid_data_list_refresh_click".
         */
        REFRESH_CLICK,
        HELP_LINK_CLICK,
        REFRESH_TIMING_FEEDBACK_DIALOG_SHOW
    }

    /**
     * 日別に設定値を格納するイベント群のEnum
     */
    public enum SETTING_EVENT_DAILY {
        /**
         * Prefixed keys start with "setting_event_daily_". For example, LOGIN_STATUS_APP becomes
         * "setting_event_daily_login_status_app", and getEnumTypeName returns
         * "setting_event_daily".
         */
        LOGIN_STATUS_CYBEVIO,                  // ログイン状態フラグ Cybevio
        LOGIN_STATUS_APP,                       // ログイン状態フラグ アプリ
        LOGIN_STATUS_CODE,                      // ログイン状態コード
        SYNC_SET,                               // 同期設定
        SYNC_RANGE,                             // 同期範囲
        FORTUNE_SET,                            // 占い設定
        SPECIAL_THEME_SET,                      // 特殊テーマ設定
        LOGIN_ATTR,                             // 属性
        LOGIN_STATUS_AND_ATTR,
        DEF_CALENDAR_TYPE,                      // 同期用カレンダーのタイプ
        HOME_PACKAGE,                           // ホーム画面のパッケージ名
        TIMEZONE,
        DEVICE_DATE,
        NOTIFICATION_SET,                   // 通知設定
        EVENT_CAL_SET,                      // 予定表:サービス・プラグインON/OFF
        /**
         * EVENT_CAL_CATEGORY_, EVENT_CAL_DAY_SET_ and LINKAGE_CAL_TYPE_ end in an underscore, so
         * buildEventKey can attach an index after them. Passing "0" with LINKAGE_CAL_TYPE_ yields
         * "linkage_cal_type_0", and passing "3" yields "linkage_cal_type_3".
         */
        EVENT_CAL_CATEGORY_,                // 予定表:カテゴリ数　種類
        EVENT_CAL_DAY_SET_,                 // 予定表:日付設定
        LINKAGE_CAL_SET,	                // 連動カレンダーON/OFF
        LINKAGE_CAL_TYPE_,	                // 連動カレンダー種類0～n
        REMINDER_PATTERN,                     // リマインダーパターン
        REMINDER_STYLE_AM,                    // リマインダーON/OFF(am)
        REMINDER_TIME_AM,                   // リマインダー時間(am)
        REMINDER_STYLE_PM,                    // リマインダーON/OFF(pm)
        REMINDER_TIME_PM,                   // リマインダー時間(pm)
        REMINDER_OLD_TIME,                              //リマインダーを表示していた時間
        /**
         * The ten CHANNEL_ constants become value names such as "channel_sync" and
         * "channel_background". Each gets its own key because the names differ after "channel_".
         */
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
        PERMISSION_CALENDAR,        // カレンダーの権限
        COLOR_NAME_SETTING,
        SEASON_EVENT_SET
    }

    /**
     * カレンダーリセット カウント
     */
    public enum EXECUTE_COUNT_RESET_CALENDAR {
        /**
         * DISPLAYED also exists in EXECUTE_COUNT_SYNC_PROMOTION_V3, so getEnumValueName returns
         * "displayed" for both. The prefixed forms differ:
         * "execute_count_reset_calendar_displayed" and
         * "execute_count_sync_promotion_v3_displayed".
         */
        DISPLAYED,
        EXECUTE,
        SUCCESS,
        FAIL_SHARED,
        FAIL_GENERAL
    }

    /**
     * おすすめモジュール カウント
     */
    public enum EXECUTE_RECOMMEND_MODULE {
        /**
         * SHOW_BANNER and SHOW_BADGE also appear in EXECUTE_SEASON_EVENT, so their unprefixed keys
         * collide. BUCKET_ ends in an underscore, so buildEventKey with "B" gives "bucket_b".
         */
        SHOW_BANNER,
        TAP_BANNER,
        SHOW_BADGE,
        SHOW_CHRISTMAS,
        TAP_LEFT,
        TAP_CENTER,
        TAP_RIGHT,
        BUCKET_
    }

    /**
     * 季節イベント カウント
     */
    public enum EXECUTE_SEASON_EVENT {
        FROM_UPD_DIALOG,
        FROM_INFO,
        FROM_BANNER,
        SHOW_BANNER,
        SHOW_BADGE
    }

    /**
     * 同期促進 カウント
     */
    public enum EXECUTE_COUNT_SYNC_PROMOTION_V3 {
        /**
         * Digits are unaffected by lowercasing. getEnumTypeName returns
         * "execute_count_sync_promotion_v3", and CHK_MONTH becomes
         * "execute_count_sync_promotion_v3_chk_month".
         */
        DISPLAYED,
        DISPLAYED_NO_LOGIN,
        DISPLAYED_NO_SYNC,
        LOGIN_START,
        SYNC_CONFIRM_SYNC_START,
        SYNC_START,
        SYNC_FOR_LOGIN,
        ANOTHER_START,
        ANOTHER_ACCOUNT_DONE,
        LOGIN_HELP_START,
        SYNC_HELP_START,
        DIALOG_IMP,
        DIALOG_NO_LOGIN_IMP,
        DIALOG_NO_LOGIN_START,
        DIALOG_LOGIN_CONFIRM_IMP,
        DIALOG_LOGIN_CONFIRM_ANOTHER_START,
        DIALOG_LOGIN_CONFIRM_SYNC_START,
        DIALOG_NO_SYNC_IMP,
        DIALOG_NO_SYNC_START,
        DIALOG_NO_SYNC_ANOTHER_START,
        DIALOG_SYNC_START,
        MENU_LOGOUT_DONE,
        MENU_LOGIN_CONFIRM_ANOTHER_START,
        MENU_SYNC_START,
        CHK_MONTH
    }

    /**
     * ウィジェット設定画面 カウント
     */
    public enum EXECUTE_SETTING_WIDGET {
        /**
         * This enum has three values whose prefixed keys run from
         * "execute_setting_widget_show_page1" to "execute_setting_widget_show_page3".
         */
        SHOW_PAGE1,
        SHOW_PAGE2,
        SHOW_PAGE3
    }

    /**
     * チュートリアル カウント
     */
    public enum EXECUTE_TUTORIAL {
        /**
         * The WEATHER_ and CALENDAR_ groups reuse the same endings, such as FIRST_GRANTED and
         * DIALOG_A_YES. Their keys stay distinct because each value name starts with its group
         * word, for example "weather_first_granted" and "calendar_first_granted".
         */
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
     * 予定表 カウント
     */
    public enum EXECUTE_EVENT_CAL {
        /**
         * Prefixed keys start with "execute_event_cal_", which repeats the "event_cal" found in
         * most value names here. For example, EVENT_CAL_ADD becomes
         * "execute_event_cal_event_cal_add".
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

    /**
     * ダイアログ カウント
     */
    public enum EXECUTE_COUNT_DIALOG {
        /**
         * The four constants share the "unexpected_logout_" stem in their value names. The
         * prefixed form of the first is "execute_count_dialog_unexpected_logout_show".
         */
        UNEXPECTED_LOGOUT_SHOW,
        UNEXPECTED_LOGOUT_TAPPED_SYNC,
        UNEXPECTED_LOGOUT_TAPPED_NEVER,
        UNEXPECTED_LOGOUT_TAPPED_LATER
    }

    /**
     * 初回予定追加時の広告ダイアログ カウント
     */
    public enum EXECUTE_COUNT_AD_FIRST_ADDING {
        AD_DIALOG_SHOW,
        AD_DIALOG_TAPPED_STAMP,
        AD_DIALOG_TAPPED_NORMAL,
        AD_DIALOG_TAPPED_NOT_SAVE
    }

    /**
     * 占い、特殊テーマ選択アクティビティ カウント
     */
    public enum EXECUTE_FORTUNE_SELECT_DIALOG {
        LOGIN_SHOW,                              //ログイン状態 占い確認ダイアログ表示回数
        LOGIN_CLICK,                             //ログイン状態 占い確認ダイアログ押下回数　設定した時のみ
        NO_LOGIN_SHOW,                           //ログアウト状態 占い確認ダイアログ表示回数
        NO_LOGIN_CLICK,                          //ログアウト状態 占い確認ダイアログ押下回数　設定した時のみ
        LOGIN_SYNC_SHOW,                         //ログイン状態 同期確認ダイアログ表示回数
        LOGIN_SYNC_CLICK                        //ログイン状態 同期確認ダイアログ押下回数
    }
    /**
     * リマインダー詳細画面 カウント
     */
    public enum EXECUTE_REMINDER {
        /**
         * AM and PM are lowercased like any other letters. SHOW_NOTIFICATION_AM gives
         * "show_notification_am", and the prefixed key is "execute_reminder_show_notification_am".
         */
        SHOW_NOTIFICATION_AM,           //午前のリマインダー通知数　
        SHOW_NOTIFICATION_PM,           //午後のリマインダー通知数
        CLICK_NOTIFICATION_AM,          //午前のリマインダー通知クリック数　
        CLICK_NOTIFICATION_PM           //午後のリマインダー通知クリック数
    }
    /**
     * 予測変換履歴 カウント
     */
    public enum EXECUTE_HISTORY {
        MONTH_BUTTON_SHOW,              // Month表示
        MONTH_HISTORY_USE,              // Monthでの履歴利用回数
        PALETTE_CELL_TAP,               // パレットでのセル選択回数
        EDIT_NEW_SHOW,                  // 予定追加画面表示
        EDIT_NEW_KEYBOARD_SELECT,       // 予定追加でのキーボード選択回数
        EDIT_NEW_HISTORY_ICON_CLICK,    // 履歴アイコンクリック回数
        EDIT_NEW_HISTORY_SELECT,        // 予定追加での履歴選択回数
        EDIT_EDIT_SHOW                  // 予定詳細画面表示
    }
    /**
     * アラーム時間設定 カウント
     */
    public enum EXECUTE_ALARM_SETTING {
        /**
         * The comma after REMINDER_UPDATE_COMPLETE is legal Java and adds no constant, so this
         * enum has eight values.
         */
        ALARM_SETTING_SHOW,
        REMINDER_TIME_AM_CLICK,
        REMINDER_TIME_PM_CLICK,
        DIALOG_TIME_SHOW_AM,
        DIALOG_TIME_SHOW_PM,
        DIALOG_TIME_CLICK_AM,
        DIALOG_TIME_CLICK_PM,
        REMINDER_UPDATE_COMPLETE,
    }
    /**
     * 各種設定画面カウント
     */
    public enum EXECUTE_DETAIL_SETTING {
        /**
         * Prefixed keys start with "execute_detail_setting_". The comma after
         * SYNC_PERIOD_ERROR_DIALOG_SHOW closes the list without adding a value.
         */
        ALARM_TOGGLE_CLICK,                    //アラームON/OFFトグル押下
        ALARM_TEXT_CLICK,                      //アラームのリスト部分押下
        REMINDER_TEXT_CLICK,                  //リマインダーのON/OFF以外の部分押下
        PUSH_TOGGLE_CLICK,                    //プッシュ通知ON/OFFトグル押下
        PUSH_TEXT_CLICK,                      //プッシュ通知のリスト部分押下
        QUICK_TOOL_TOGGLE_CLICK,               //クイックツールON/OFFトグル押下
        QUICK_TOOL_TEXT_CLICK,                 //クイックツールのリスト部分押下
        WEATHER_TEXT_CLICK,                    //天気のパターン選択
        REMINDER_OFF_DIALOG_SHOW,              //リマインダーOFF確認ダイアログ表示
        WEATHER_OFF_DIALOG_SHOW,               //天気OFF確認ダイアログ表示
        REMINDER_OFF_DIALOG_CLICK,             //リマインダーOFF確認ダイアログ押下
        WEATHER_OFF_DIALOG_CLICK,              //天気OFF確認ダイアログ押下
        // アプリ毎のOFF処理
        REM_APP_OFF_DIALOG_SHOW,              //リマインダーOFF確認ダイアログ（アプリ毎） 表示回数
        REM_APP_OFF_DIALOG_CLICK,             // 同　 詳細押下回数
        PUSH_APP_OFF_DIALOG_SHOW,             //プッシュ通知OFF確認ダイアログ（アプリ毎） 表示回数
        PUSH_APP_OFF_DIALOG_CLICK,             // 同　 詳細押下回数
        ALA_APP_OFF_DIALOG_SHOW,                //アラームOFF確認ダイアログ（アプリ毎） 表示回数
        ALA_APP_OFF_DIALOG_CLICK,             // 同　 詳細押下回数
        QT_APP_OFF_DIALOG_SHOW,                //QTのOFF確認ダイアログ（アプリ毎）　表示回数
        QT_APP_OFF_DIALOG_CLICK,                // 同　詳細押下回数
        WEA_APP_OFF_DIALOG_SHOW,               //天気のお知らせのOFF確認ダイアログ（アプリ毎）　表示回数
        WEA_APP_OFF_DIALOG_CLICK,                // 同　詳細押下回数
        BG_APP_OFF_DIALOG_SHOW,                //バックグラウンドのOFF確認ダイアログ（アプリ毎）　表示回数
        BG_APP_OFF_DIALOG_CLICK,
        DISPLAY_PERMIT_CLICK,                  //「他アプリより前面に表示」->「設定」、「許可」ボタン押下時カウント
        DISPLAY_CLICK_AND_READ,                // 弾き後再度押下
        WEATHER_CLICK_AND_GRANTED,				//設定から「天気お知らせを許可」を選択
        MIGRATE_CLICK_AND_GRANTED,				// 設定から「データの引継ぎを許可」を選択
        INVALID_DATA_LIST_SHOW,                 //不整合データ一覧の項目表示
        INVALID_DATA_LIST_CLICK,                //不整合データ一覧の項目クリック数
        SYNC_PERIOD_ERROR_DIALOG_SHOW,          //同期範囲外プロモーションダイアログ表示
    }

    /**
     * 実行ポイントのカウントEnum
     */
    public enum EXECUTE_POINT_COUNT{
        /**
         * SYNCDB_MISMATCH_EVENT_CNT, RECOVERY_SYNCID_ISNULL_EVENT_CNT and HAS_HELPDATE_CNT share
         * names with constants in other enums. Any store keyed by getEnumValueName alone would
         * merge their counts, while getPrefixedEventName keeps them apart under
         * "execute_point_count_".
         */
        SYNCDB_MISMATCH_EVENT_CNT,// 同期対象のくせに同期用カレンダーに存在しないイベント(本来はいるべき)
        RECOVERY_SYNCID_ISNULL_EVENT_CNT, // yidが紐づくイベントでsyncidがnull
        RECOVERY_SYNCID_ISNULL_EVENT_START_CNT, // リカバリの開始
        RECOVERY_SYNCID_ISNULL_EVENT_FINISH_CNT, // リカバリの修復完了
        RECOVERY_SYNCID_ISNULL_BACKUP_EVENT_FINISH_CNT, // バックアップ復元、バックアップ復元後のリカバリ完了
        RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_CNT,//異なるユーザのsyncidあり、Dirty=1のイベントを発見
        RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_DIALOG_CNT,//↑の調査でダイアログを出した
        RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_SYNC_CNT,//↑からの同期で復旧した
        HAS_HELPDATE_CNT,//ヘルプディレクトリがある
        PARCE_ERR_NO_RRULE,
        DIFFERENT_SYNCID_ON_PUT,//PUT時のyidが違う
        // アクセストークン期限切れ時のログアウト
        LOCKACTIVITY_SHOW,  // LockActivity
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
        /**
         * The numeric endings are kept as they are, so the four WIDGET_ADD_SCHEDULE_ constants
         * give four different keys, such as "widget_add_schedule_42" and
         * "widget_add_schedule_buzz_44".
         */
        WIDGET_ADD_SCHEDULE_42,
        WIDGET_ADD_SCHEDULE_44,
        WIDGET_ADD_SCHEDULE_BUZZ_42,
        WIDGET_ADD_SCHEDULE_BUZZ_44,
        // 離脱者調査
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
        APPEAL_FORTUNE_PUSH,
        APPEAL_FORTUNE_PUSH_TAP,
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
        // クイックツールと天気のお知らせ
        QUICK_TOOL_TIMER_UPDATE,
        QUICK_TOOL_SHOW_NOTIFICATION,
        WEATHER_NOTICE_PUSH_IMP,
        WEATHER_NOTICE_PUSH_TAP,
        //アップデートのお知らせ関連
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
        // 想定外繰り返し表示候補
        SCHEDULE_EDIT_INVALID_R_RULE,
        SCHEDULE_EDIT_INVALID_DAILY,
        SCHEDULE_EDIT_INVALID_WEEKLY,
        SCHEDULE_EDIT_INVALID_UNTIL,

        //同期処理・通知ログ解析用
        //QuickTool
        QT_SHOW_NOTIFICATION,
        QT_NOT_SHOW_NOTIFICATION,
        //Weather
        WEATHER_SHOW_NOTIFICATION,
        WEATHER_NOT_SHOW_NOTIFICATION,
        //YCALSync
        SYNC_SHOW_NOTIFICATION,
        SYNC_NOT_SHOW_NOTIFICATION,
        SYNC_SUCCESS_SHOW_NOTIFICATION,  //同期実行時、バックグラウンドで同期し、「同期結果」通知表示有りの場合に到達
        SYNC_SUCCESS_NOT_SHOW_NOTIFICATION,
        SYNC_FAILED_SHOW_NOTIFICATION,
        SYNC_FAILED_NOT_SHOW_NOTIFICATION,
        SYNC_L_FAILED_SHOW_NOTIFICATION,
        SYNC_L_FAILED_NOT_SHOW_NOTIFICATION,
        SILENT_PUSH_NOT_SHOW_NOTIFICATION,
        SILENT_PUSH_SHOW_NOTIFICATION,
        //Alarm
        ALARM_SHOW_NOTIFICATION,
        ALARM_NOT_SHOW_NOTIFICATION,
        //Reminder
        REMINDER_SHOW_NOTIFICATION,
        REMINDER_NOT_SHOW_NOTIFICATION,
        //Update
        UPDATE_SHOW_NOTIFICATION,
        UPDATE_NOT_SHOW_NOTIFICATION,
        //Recommend
        RECOMMEND_SHOW_NOTIFICATION,
        RECOMMEND_NOT_SHOW_NOTIFICATION,
        //Push
        PUSH_SHOW_NOTIFICATION,
        PUSH_NOT_SHOW_NOTIFICATION,
        //SilentPush
        SILENT_PUSH_TYPE_SILENT,
        SILENT_PUSH_TYPE_NOTIFY,

        CYBEVIO_V2_MIGRATE_ERR_TAP,       //移行エラープロモーションダイアログタップ
        PASSWORD_END_DIALOG_IMP,
        PASSWORD_END_DIALOG_HELP_TAP,
        PASSWORD_END_DIALOG_CLOSE_TAP,
        NOTIFICATION_DIALOG_STYLE_END_DIALOG_IMP,   //再設定依頼ダイアログ表示
        NOTIFICATION_DIALOG_STYLE_END_DIALOG_HELP_TAP,
        NOTIFICATION_DIALOG_STYLE_END_DIALOG_CLOSE_TAP,

        APPEAL_IKENDAMA_END_IMP,
        APPEAL_IKENDAMA_END_AFT,
        APPEAL_IKENDAMA_END_NEV,
        APPEAL_IKENDAMA_END_POST,
        WEATHER_NO_AREA_DIALOG_SHOW,

        /**
         * The nine STARTACTIVITY_AFTER_ constants extend STARTACTIVITY declared above. Their value
         * names all begin with "startactivity_after_", so none of them equals "startactivity"
         * itself.
         */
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
        INVALID_DATA_LIST_PROMOTION_IMP,                   //不整合対応アプリプロモーション表示
        INVALID_DATA_LIST_PROMOTION_GOTO_LIST_TAP,         //不整合対応アプリ一覧画面　遷移押下回数
        INVALID_DATA_LIST_PROMOTION_CLOSE_TAP,                  //閉じるクリック
        /**
         * The trailing comma and blank line before the closing brace add no constant, so
         * INVALID_DATA_LIST_PROMOTION_NEVER is the last value of this enum.
         */
        INVALID_DATA_LIST_PROMOTION_NEVER,                  //今後このメッセージを表示しないクリック数

    }

    /**
     * Enumの型名を小文字にして返却
     * @param e Enumデータ
     * @return 小文字の型名
     */
    public static String getEnumTypeName(Enum e) {
        // For a nested enum, getSimpleName returns just the enum's own name without the outer
        // class, so SETTING_EVENT.QUICK_TOOL_CLICK gives "setting_event". A null argument throws
        // NullPointerException at getClass().
        return e.getClass().getSimpleName().toLowerCase(Locale.ENGLISH);
    }

    /**
     *  イベントに追加文字列を付加しキーを生成する
     * @param e Enumデータ
     * @param optKeyString 追加文字列 (Noneの場合はnullを指定)
     * @return 結合後のイベント文字列
     */
    public static String buildEventKey(Enum e, String optKeyString) {
        // A null suffix returns the bare lowercased value name, for example "quick_tool_click".
        // Without this check the concatenation below would call toLowerCase on null and throw
        // NullPointerException.
        if (null == optKeyString) {
            return getEnumValueName(e);
        }
        // The enum type is not part of this key, and no separator is inserted. For example,
        // EXECUTE_RECOMMEND_MODULE.BUCKET_ with "A" gives "bucket_a", and
        // SETTING_EVENT.LOGIN_ROUTE with "X" gives "login_routex".
        return getEnumValueName(e) + optKeyString.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Enumの要素名を小文字にして返却
     * @param e Enumデータ
     * @return 小文字の要素名
     */
    public static String getEnumValueName(Enum e) {
        // None of the enums here override toString, so it returns the declared constant name. An
        // enum from elsewhere that overrides toString would yield its own text here, lowercased.
        return e.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     *  Enum値に Enum 種別のプレフィックスを付けて返却
     * @param e Enumデータ
     * @return プレフィックスのついた要素名
     */
    public static String getPrefixedEventName(Enum e) {
        // The left operand is a String, so + '_' appends the underscore character rather than
        // adding its char code. For example, EXECUTE_REMINDER.CLICK_NOTIFICATION_PM gives
        // "execute_reminder_click_notification_pm", the same as getEnumTypeName plus "_" plus
        // getEnumValueName.
        return e.getClass().getSimpleName().toLowerCase(Locale.ENGLISH) + '_' + e.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * This produces exactly the same string as getPrefixedEventName for every input, including a
     * NullPointerException on null. The two methods can be used interchangeably.
     */
    public static String getPrefixedEventKey(Enum e) {
        return e.getClass().getSimpleName().toLowerCase(Locale.ENGLISH) + '_' + e.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * メタデータにイベントを蓄積する際に指定するタグを返す
     *
     * @return タグ文字列
     */
    public static String getExepointTag() {
        // Returns the same literal on every call and reads no state. Changing this value changes
        // the tag for every caller at once.
        return "exepoint";
    }

    /**
     * A fixed tag string, separate from SETTING_EVENT and SETTING_EVENT_DAILY. No helper in this
     * class attaches it to any key.
     */
    public static String getSettingsTag() {
        return "settings";
    }

    /**
     * A fixed tag string returned as-is, with no lowercasing or suffix applied.
     */
    public static String getNumberTag() {
        return "number";
    }

    /**
     * The long type name becomes the prefix "execute_external_calendar_stamp_and_color_end_". For
     * example, DEF_SAVE_CHANGE_CALENDAR_DIALOG_SHOW gives
     * "execute_external_calendar_stamp_and_color_end_def_save_change_calendar_dialog_show".
     */
    public enum EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END {
        SCHEDULE_EDIT_EXTERNAL_CALENDAR_DIALOG_SHOW,              // 外部カレのマテリアルダイアログ（前画面からの遷移直後に）
        SCHEDULE_EDIT_EXTERNAL_CALENDAR_SAVE,                     // 外部カレのマテリアルダイアログ（YID新規予定作成）
        STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_SHOW,          // 外部カレスタンプパレット通常画面マテリアルダイアログ表示
        STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_POSITIVE,      // 外部カレスタンプパレット通常画面マテリアルダイアログ"予定表に追加"
        STAMP_PALETTE_USE_EXTERNAL_CALENDAR_ADD_SCHEDULE,         // 外部カレスタンプから、Android標準カレンダー新規予定作成
        EXTERNAL_CALENDAR_BALLOON_COPY_DIALOG_SHOW,               // 外部カレ吹き出しコピーダイアログ表示
        EXTERNAL_CALENDAR_BALLOON_COPY_DIALOG_POSITIVE,           // 外部カレ吹き出しコピーダイアログ"コピー"
        EXTERNAL_CALENDAR_BALLOON_MOVE_DIALOG_SHOW,               // 外部カレ吹き出し移動ダイアログ表示
        EXTERNAL_CALENDAR_BALLOON_MOVE_DIALOG_POSITIVE,           // 外部カレ吹き出し移動ダイアログ"移動"
        DESTROYING_STAMP_AND_COLOR_NOTICE_DIALOG_SHOW,
        DESTROYING_STAMP_AND_COLOR_NOTICE_DIALOG_POSITIVE,
        SCHEDULE_EDIT_SELECT_YAHOO_TYPE_FROM_EXTERNAL_CALENDAR,
        DEF_SAVE_CHANGE_CALENDAR_DIALOG_SHOW,
    }

    /**
     * コレット移行 カウント
     */
    public enum EXECUTE_COLETTO_MIGRATION {
        COLETTO_TUTORIAL_SHOW,                                      // コレット移行 チュートリアル画面
        START_DIALOG_SHOW,                                          // 移行開始確認・完了ダイアログ表示回数（デバイス理由エラーの場合含む）
        START_DIALOG_SHOW_FIRST,                                    // 移行開始確認ダイアログ表示回数（最初の一回のみ表示）
        START_DIALOG_IMPORT,                                        // 移行開始確認ダイアログから移行する押下回数
        MENU_CLICK,                                                 // メニューの「データを取り込む」押下回数
        IMPORT_MENU_SHOW,                                           // 移行画面での移行開始ボタン表示回数
        IMPORT_MENU_IMPORT,                                         // 移行画面での移行開始ボタン押下回数
        NOT_ALLOWED_DIALOG_SHOW,                                    // 権限エラーダイアログ表示回数
        NOT_ALLOWED_DIALOG_ST,                                      // 権限エラーダイアログから「設定」押下回数
        NO_DATA_DIALOG_SHOW,                                        // スケジュールデータ・日記データなしエラーダイアログ表示回数
        NO_DATA_DIALOG_SAVE,                                        // 上記エラーダイアログで「保存」押下回数
        ALREADY_DIALOG_SHOW,                                        // すでに移行済みエラーダイアログ表示回数
        ALREADY_DIALOG_IMP,                                         // 上記エラーから「アプリ連動設定画面」押下回数
        ERROR_DIALOG_SHOW,                                          // 移行エラーダイアログ表示回数
        IMPORT_COMPLETE_DIALOG_SHOW,                                // 移行完了ダイアログ表示回数（確認・完了ともに含む）
        DIARY_DIALOG_SHOW,                                          // 日記データ保存確認ダイアログ表示回数
        DIARY_DELETE_DIALOG_SHOW,                                   // データ削除確認ダイアログ表示回数
        DIARY_DELETE_DIALOG_DELETE,                                 // 上記ダイアログ「削除」押下回数
        /**
         * IMPORT_START and IMPORT_END give the value names "import_start" and "import_end". Only
         * the enum prefix tells them apart from any same-named constant elsewhere.
         */
        IMPORT_START,                                               // 移行処理開始イベント回数
        IMPORT_END,                                                 // 移行処理完了イベント回数
        IMPORT_EXCEPTION,                                           // 例外エラー発生回数
        IMPORT_ERR_COPY,                                            // コピーエラー発生回数
        IMPORT_ERR_CALENDAR,                                        // カレンダー生成エラー発生回数
        CLOSE_DIALOG_SHOW                                           // 閉じるマークのみで処理完了ダイアログ表示回数
    }

    /**
     * The comma after SYNC_BACKUP_L2W adds no constant, so this enum has five values.
     * SYNC_BACKUP_W2L lowercases to "sync_backup_w2l".
     */
    public enum EXECUTE_SYNCCHECKER_NG {
        LOGIN_MERGE,
        LOGIN_BACKUP,
        SYNC_BACKUP,
        SYNC_BACKUP_W2L,
        SYNC_BACKUP_L2W,
    }

    /**
     * LOGOUT also appears in STORAGE_CHANGED_RECEIVER only as part of NOLOGIN, so the value name
     * "logout" belongs to this enum alone. Its prefixed form is "syncmanager_stop_sync_logout".
     */
    public enum SYNCMANAGER_STOP_SYNC {
        LOGOUT,
        SYNC_OFF
    }

    public enum SYNCMANAGER_LOGIN {
        UNEXPECTED_LOGOUT, // 電波状態等によって予期せぬ不正なログアウトが発生
        ISSUEREFRSHTOKEN,
        COMMON_LOGOUT_IN_SYNC_PUT,
    }

    /**
     * Type names are used as written, so this enum's prefix is "exeute_recovery_". The semicolon
     * after the closing brace is an empty declaration and has no effect. SYNC and LOGIN here share
     * value names with SYNCMANAGER_START_SYNC.
     */
    public enum EXEUTE_RECOVERY{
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
    };

    /**
     * SYNC becomes "syncmanager_start_sync_sync" in prefixed form, repeating the word. The comma
     * after SYNC_ON adds no constant.
     */
    public enum SYNCMANAGER_START_SYNC {
        SYNC,
        LOGIN,
        SYNC_ON,
    }

    /**
     * The comma after the last constant is legal and adds no value. EXTERNAL_ALL_CAL_CNT becomes
     * "debug_setting_event_daily_external_all_cal_cnt".
     */
    public enum DEBUG_SETTING_EVENT_DAILY {
        EXTERNAL_CAL_INFO,
        EXTERNAL_ALL_CAL_CNT,               // 全連動カレンダー数
        EXTERNAL_GOOGLE_CAL_CNT,            // Googleカレンダー数
        EXTERNAL_OTHER_CAL_CNT,             // Google以外の連動カレンダー数
        EXTERNAL_EDITABLE_CAL_CNT,          // ユーザーの編集権限がある連動カレンダー数
        EXTERNAL_NO_EDITABLE_CAL_CNT,       // ユーザーの編集権限が無い連動カレンダー数
        EXTERNAL_CAL_ALL_EDITABLE_EVENT_CNT,// 編集権限がある連動カレンダーの連動予定の総数
        LOGIN_STATUS_IS_V2,                 // ログインステイタス API V2
        EXTERNAL_GOOGLE_SETTING_STAMP,      // Googleカレンダー連動時にGoogleの色とスタンプのアシストダイアログを表示してスタンプ連携した回数
    }

    public enum EXEUTE_RESET_CAL {
        RESET,
        RESET_ERROR
    }

    /**
     * Each action has an _ERR partner whose key differs only by "_err". For example, PUT gives
     * "exeute_ycal_sync_put" and PUT_ERR gives "exeute_ycal_sync_put_err".
     */
    public enum EXEUTE_YCAL_SYNC {
        START_SYNC,
        START_SYNC_ERR,
        SYNC,
        SYNC_ERR,
        PUT,
        PUT_ERR,
        STOP_SYNC,
        STOP_SYNC_ERR
    }

    public enum EXEUTE_SYNC_INTENT_SERVICE {
        START_SERVICE, //サービスが開始された
        END_SERVICE, //サービスが終了された
        ERR_INTENT, //Intentのactionがnull
        ERR_BUNDLE, //BundleのextrasがnullまたはcontainKeyで

        ERR_OFFLINE, //オフラインやバックグラウンドや領域外
        ERR_SYNC_SET, //Activity内で同じアクションがある稀なケース
        END_SUCCESS, //スレッドでの同期処理が終了した
        /**
         * This is the only constant here ending in an underscore. buildEventKey with a suffix
         * "Month" gives "end_success_from_month", and with null it gives "end_success_from_".
         */
        END_SUCCESS_FROM_, //スレッド同期処理からTypeにより呼ばれた場合
        END_ERR, //本来あり得ないが同期部分でエラーが出た落とすと不味い
    }

    // 広告連動
    public enum EXECUTE_AD_SCHEDULE {
        /**
         * Prefixed keys start with "execute_ad_schedule_". For example, FETCH_SUC_NULL becomes
         * "execute_ad_schedule_fetch_suc_null", and the comma after IMARK_TAP adds no constant.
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
        AD_TAP,
        IMARK_TAP,
    }

    /**
     * PowerConnect の通知・ダイアログのイベント群のEnum (PowerConnectReceiver が送る)
     */
    public enum EXECUTE_POWERCONNECT {
        /**
         * This enum has six values, and the comma after DIALOG_TAPPED_NEUTRAL adds no seventh.
         * Their value names, such as "dialog_show", also collide with similar names elsewhere, so
         * the prefixed forms are the distinguishing keys.
         */
        NOTIFICATION_SHOW,
        NOTIFICATION_TAPPED,
        DIALOG_SHOW,
        DIALOG_TAPPED_POSITIVE,
        DIALOG_TAPPED_NEGATIVE,
        DIALOG_TAPPED_NEUTRAL,
    }
}
