/*
 * Names the screen area an analytics event belongs to, with the same locale-fixed lowercase
 * rendering as EventAction.
 */
package app.analytics

import java.util.Locale

enum class EventCategory {
    // タブ関連
    STAMP_SEARCH_TAB,
    STAMP_HISTORY_TAB,

    // 検索関連
    SEARCH_FORM,
    SEARCH_HISTORY,

    // ダイアログ関連
    DIALOG_ERROR,
    DIALOG_ALL_DELETE,

    PAIN_MODULE,

    BANNER_FUNC,

    // テスト用
    TEST;

    fun toLowerName(): String {
        return name.lowercase(Locale.ENGLISH)
    }
}
