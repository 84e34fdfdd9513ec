/*
 * Models analytics events as a closed set of singletons: each one fixes an EventCategory and an
 * EventAction at construction and exposes them, along with an optional name and a numeric value,
 * through read-only getters. Because the class is sealed, a when over AnalyticsEvent can cover
 * every subclass without an else branch.
 */
package app.analytics

/**
 * Each subclass is an object, so each event is one shared instance. eventName and value default to
 * null, and none of the objects below sets them, so getEventName and getValue return null for all
 * of them.
 */
sealed class AnalyticsEvent(
    private val category: EventCategory,
    private val action: EventAction,
    private val eventName: String? = null,
    private val value: Int? = null
) {

    fun getAction(): EventAction {
        return action
    }

    fun getCategory(): EventCategory {
        return category
    }

    fun getEventName(): String? {
        return eventName
    }

    fun getValue(): Int? {
        return value
    }

    /** すべて削除ダイアログ: OK */
    object AllDeleteAcceptEvent : AnalyticsEvent(
        category = EventCategory.DIALOG_ALL_DELETE,
        action = EventAction.ACCEPT
    )

    /** すべて削除ダイアログ: キャンセル */
    object AllDeleteCancelEvent : AnalyticsEvent(
        category = EventCategory.DIALOG_ALL_DELETE,
        action = EventAction.CANCEL
    )

    /** エラーダイアログ: 表示 */
    object ErrorDialogImpressionEvent : AnalyticsEvent(
        category = EventCategory.DIALOG_ERROR,
        action = EventAction.IMPRESSION
    )

    /** 検索フォーム: 送信 */
    object SearchFormSubmitEvent : AnalyticsEvent(
        category = EventCategory.SEARCH_FORM,
        action = EventAction.SUBMIT
    )

    /** 検索履歴: クリック */
    object SearchHistoryClickEvent : AnalyticsEvent(
        category = EventCategory.SEARCH_HISTORY,
        action = EventAction.CLICK
    )

    /** タブ: 履歴タブクリック */
    object StampHistoryTabClickEvent : AnalyticsEvent(
        category = EventCategory.STAMP_HISTORY_TAB,
        action = EventAction.CLICK
    )

    /** タブ: 検索タブクリック */
    object StampSearchTabClickEvent : AnalyticsEvent(
        category = EventCategory.STAMP_SEARCH_TAB,
        action = EventAction.CLICK
    )
}
