/*
 * Maps each measured screen to the string reported for its screen transition, an optional spaceId,
 * and two flags that turn off page-view or interaction measurement for that screen. Each constant
 * is built once from its constructor arguments, and its public vals are read by whatever records
 * the screen. spaceId defaults to null and both flags default to false, so an entry given only a
 * string is fully measured but has no spaceId. No entry sets noInteraction, so interaction
 * measurement is on for every screen.
 */
package app.analytics

/**
 * 画面遷移の計測を行うための定数です。
 */
enum class ScreenName(
    val value: String,
    val spaceId: String? = null,
    val noPv: Boolean = false, // PVを計測しない
    val noInteraction: Boolean = false // インタラクションを計測しない
) {
    // カレンダータブ
    CALENDAR_MONTH("calendar-month", "2080376970"),
    CALENDAR_LIST("calendar-list", "2080376971"),

    // メニュー
    MENU_TOP("menu-top", "2080376972"),

    // 設定
    SETTING_TOP("setting-top", "2080376973"),
    SETTING_THEME("setting-theme", "2080376974"),
    SETTING_FORTUNE("setting-fortune", "2080483946"),
    /**
     * From here on, many entries share this same spaceId, so a spaceId alone cannot tell screens
     * apart; only value is distinct per screen.
     */
    SETTING_WEATHER("setting-weather", "2080376969"),
    SETTING_CALENDAR_DISPLAY("setting-calendar-display", "2080376969"),
    SETTING_CALENDAR_COLOR("setting-calendar-color", "2080376969"),
    /**
     * The value drops the word DEFAULT found in the constant name, so converting between names and
     * values needs the value property, not a string transform of the name.
     */
    SETTING_CALENDAR_DEFAULT_SAVE("setting-calendar-save", "2080376969"),
    SETTING_CALENDAR_DISPLAY_FORMAT("setting-calendar-display-format", "2080511364"),
    SEARCH_INVALID_LIST("search-invalid-list", "2080376969"),
    SEARCH_INVALID_EMPTY("search-invalid-empty", "2080376969"),
    HELP_SEARCH_INVALID("help-search-invalid", "2080376969"),
    SETTING_EVENT_CALENDAR("setting-eventcal", "2080496912"),
    SETTING_EVENT_CALENDAR_V2_SERVICE("setting-eventcal-v2-service", "2080376969"),
    SETTING_EVENT_CALENDAR_V2_GROUP("setting-eventcal-v2-group", "2080376969"),
    SETTING_EVENT_CALENDAR_V2_GROUP_DETAIL("setting-eventcal-v2-group-detail", "2080376969"),
    SETTING_STAMP_DISPLAY("setting-stamp-display", "2080511360"),
    SETTING_STAMP_STORE_DETAIL("setting-stamp-store-detail", "2080511362"),
    SETTING_STAMP_STORE_LIST("setting-stamp-store-list", "2080511363"),
    SETTING_LINKAGE_MAIL("setting-linkage-mail", "2080525153"),
    /**
     * noPv = true excludes this detail screen from page-view counting, while its parent
     * SETTING_LINKAGE_MAIL is still counted; interactions stay measured because noInteraction
     * keeps its false default.
     */
    SETTING_LINKAGE_MAIL_DETAIL("setting-linkage-mail-detail", "2080376969", noPv = true),
    SETTING_LINKAGE_DELIVERY("setting-linkage-delivery", "2080525154"),
    /**
     * This entry and the next three delivery sub-screens all skip page views and share the common
     * spaceId, while their parent SETTING_LINKAGE_DELIVERY keeps a spaceId of its own and is
     * counted.
     */
    SETTING_LINKAGE_DELIVERY_YAMATO("setting-linkage-delivery-yamato", "2080376969", noPv = true),
    SETTING_LINKAGE_DELIVERY_SAGAWA("setting-linkage-delivery-sagawa", "2080376969", noPv = true),
    SETTING_LINKAGE_DELIVERY_RECONFIRM_YAMATO("setting-linkage-delivery-reconfirm-yamato", "2080376969", noPv = true),
    SETTING_LINKAGE_DELIVERY_RECONFIRM_SAGAWA("setting-linkage-delivery-reconfirm--sagawa", "2080376969", noPv = true),
    SETTING_LINKAGE_INHOUSE("setting-linkage-inhouse", "2080532734"),
    /**
     * spaceId is passed as null, so this screen has neither a spaceId nor page-view measurement.
     */
    SETTING_LINKAGE_INHOUSE_DETAIL("setting-linkage-inhouse-detail", null, noPv = true),
    SETTING_QUICKTOOL("setting-quicktool", "2080376969"),
    SETTING_WIDGET_DESCRIPTION("setting-widget-description", "2080376969"),
    SETTING_ALARM("setting-alarm", "2080376969"),

    // Informationタブ
    INFO_NOTICE("inform-top", null, noPv = true),
    /**
     * In this group, only this entry and INFO_COPYRIGHT keep page views; every other information
     * screen sets noPv.
     */
    INFO_USAGE("inform-usage", "2080525155"),
    INFO_POLICY("inform-policy", "2080376969", noPv = true),
    INFO_PRIVACY_POLICY("inform-privacy-policy", "2080376969", noPv = true),
    INFO_PRIVACY_CENTER("inform-privacy-center", "2080376969", noPv = true),
    INFO_GUIDELINE("inform-guideline", "2080376969", noPv = true),
    INFO_COPYRIGHT("inform-copyright", "2080376969"),

    /**
     * Uses the shared spaceId with page views off, like most information screens.
     */
    REQUEST_IKEN_TOP("request-iken-top", "2080376969", noPv = true),

    // ヘルプ
    HELP_TOP("help-top", "2080376969"),
    HELP_LINKAGE_MAIL("help-linkage-mail", "2080376969"),
    HELP_LINKAGE_DELIVERY_YAMATO("help-linkage-delivery-yamato", "2080376969"),
    HELP_LINKAGE_DELIVERY_SAGAWA("help-linkage-delivery-sagawa", "2080376969"),
    HELP_EVENTCAL("help-eventcal", "2080376969"),
    /**
     * This is the only screen in the help group with noPv set; the other help entries above are
     * counted.
     */
    HELP_LOGIN("help-login", "2080376969", noPv = true),

    // 予定詳細
    SCHEDULE_DETAIL("schedule-detail", "2080520450"),
    SCHEDULE_DETAIL_RICH_MAIL_BEAUTY("schedule-detail-rich-mail-beauty", "2080520458"),
    SCHEDULE_DETAIL_RICH_MAIL_GOURMET("schedule-detail-rich-mail-gourmet", "2080520459"),
    SCHEDULE_DETAIL_RICH_MAIL_TRAVEL("schedule-detail-rich-mail-travel", "2080520461"),
    SCHEDULE_DETAIL_RICH_MAIL_DP("schedule-detail-rich-mail-dp", "2080527686"),
    SCHEDULE_DETAIL_RICH_MAIL_TRAIN("schedule-detail-rich-mail-train", "2080520460"),
    /**
     * The other rich-mail detail screens each carry their own spaceId, but this one uses the
     * shared spaceId and skips page views.
     */
    SCHEDULE_DETAIL_RICH_MAIL_SOURCE("schedule-detail-rich-mail-source", "2080376969", noPv = true),
    SCHEDULE_DETAIL_RICH_DELIVERY_YAMATO("schedule-detail-rich-delivery-yamato", "2080520454"),
    /**
     * Each rich delivery detail screen is followed by a matching status screen, which uses the
     * shared spaceId and skips page views.
     */
    INFO_DELIVERY_STATUS_YAMATO("inform-delivery-status-yamato", "2080376969", noPv = true),
    SCHEDULE_DETAIL_RICH_DELIVERY_SAGAWA("schedule-detail-rich-delivery-sagawa", "2080520453"),
    INFO_DELIVERY_STATUS_SAGAWA("inform-delivery-status-sagawa", "2080376969", noPv = true),
    SCHEDULE_DETAIL_RICH_DELIVERY_OTHER("schedule-detail-rich-delivery-other", "2080520452"),
    INFO_DELIVERY_STATUS_OTHER("inform-delivery-status-other", "2080376969", noPv = true),
    SCHEDULE_DETAIL_RICH_EVENT_SPORTS("schedule-detail-rich-event-sports", "2080520456"),
    /**
     * This entry and the next two keep page views but use the shared spaceId, unlike the sports
     * entry above, which has its own.
     */
    SCHEDULE_DETAIL_RICH_EVENT_OTOKU_YSHOP("schedule-detail-rich-event-otoku-yshop", "2080376969"),
    SCHEDULE_DETAIL_RICH_EVENT_OTOKU_YAUC("schedule-detail-rich-event-otoku-yauc", "2080376969"),
    SCHEDULE_DETAIL_RICH_EVENT_OTOKU_PMF("schedule-detail-rich-event-otoku-pmf", "2080376969"),

    // 予定編集
    SCHEDULE_EDIT("schedule-edit", "2080496910"),
    /**
     * Only the value is given, so spaceId is null and both flags are false: page views are counted
     * even though there is no spaceId. The same holds for the next four entries.
     */
    SCHEDULE_EDIT_HISTORY_LIST("schedule-edit-history-list"),
    SCHEDULE_EDIT_STAMP_LIST("schedule-edit-stamp-list"),
    SCHEDULE_EDIT_RECURRENCE_SETTING("schedule-edit-recurrence-setting"),
    SCHEDULE_EDIT_LOCATION("schedule-edit-location"),
    SCHEDULE_EDIT_LOCATION_UNSUPPORTED("schedule-edit-location-unsupported"),

    // ガイド
    GUIDE_THEME("guide-theme", "2080467931"),
    /**
     * All guide screens except GUIDE_ANALYSIS_ABOUT share GUIDE_THEME's spaceId, so spaceId does
     * not distinguish one guide page from another.
     */
    GUIDE_WHETHER("guide-weather", "2080467931"),
    GUIDE_LOGIN("guide-login", "2080467931"),
    GUIDE_NOTIFICATION("guide-notification", "2080467931"),
    GUIDE_ANALYSIS("guide-analysis", "2080467931"),
    /**
     * noPv is passed by name and spaceId is left at its null default; this gives the same result
     * as passing null explicitly, as INFO_NOTICE does.
     */
    GUIDE_ANALYSIS_ABOUT("guide-analysis-about", noPv = true),

    // 検索
    SEARCH_HISTORY_LIST("search-history-list", "2080376969"),
    /**
     * The search screens use the shared spaceId and keep page views on.
     */
    SEARCH_SCHEDULE_LIST("search-schedule-list", "2080376969"),
    SEARCH_SCHEDULE_EMPTY("search-schedule-empty", "2080376969"),
    HELP_SEARCH_SCHEDULE("help-search-schedule", "2080376969"),

    // プロモーション
    PROMOTION_LOGIN_LAUNCH("promo-login-launch", "2080376969"),
    /**
     * Each promotion launch screen is counted for page views under the shared spaceId.
     */
    PROMOTION_SYNC_LAUNCH("promo-sync-launch", "2080376969"),
    PROMOTION_MIGRATE_LAUNCH("promo-migrate-launch", "2080376969"),
    PROMOTION_RELOGIN_LAUNCH("promo-relogin-launch", "2080376969"),
    PROMOTION_RECOVERY_LAUNCH("promo-recovery-launch", "2080376969"),

    // その他
    BROWSER_WEATHER("browser-weather", null, noPv = true),
    /**
     * The browser screens pass a null spaceId and set noPv, so interaction measurement is the only
     * measurement left on for them.
     */
    BROWSER_FORTUNE("browser-fortune", null, noPv = true),
    BROWSER_AD_OPTOUT("browser-ad-optout", null, noPv = true),
    BROWSER_ASSIST_CONTENTS("browser-assist-contents", null, noPv = true),
    SETTING_EVENTS_SEASON("setting-events-season", null, noPv = true),
    SETTING_ASSIST("setting-assist", null, noPv = true),
    SETTING_ASSIST_ABOUT("setting-assist-about", null, noPv = true),
    HELP_ASSIST("help-assist", null, noPv = true),
    /**
     * Value only: spaceId is null, and page views are still counted.
     */
    PERMISSION_EXACTALARM_REQUEST("permission-exactalarm-request"),
    HELP_SCHEDULE_EDIT_LOCATION("help-schedule-edit-location", null, noPv = true),
    SETTING_LINE_CALENDAR("setting-linecal"),
    PROMOTION_YJAPPCALENDAR_LAUNCH("promo-yjapp-launch"),
    BROWSER_YJAPPCALENDAR("browser-yjapp", null, noPv = true),
    /**
     * The lone semicolon ends the constant list, which allows a trailing comma after the last
     * entry, so a new screen can be appended without editing the previous line.
     */
    ;

}
