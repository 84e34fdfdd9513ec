package app.search.history

import search.SearchHistory

/**
 * 検索履歴の状態・Model・Viewを管理するPresenter定義
 */
interface SearchHistoryPresenter {

    /**
     * 検索ヘルプのクリックイベントを処理する。
     */
    fun onSearchHelpClicked()

    /**
     * すべての削除イベントを処理する。
     */
    fun onDeleteAllClicked()

    /**
     * 検索履歴を取得するイベントを処理する。
     */
    fun onLoadHistory()

    /**
     * 検索履歴を削除するイベントを処理する。
     *
     * @param history 削除対象の検索履歴
     */
    fun onDeleteHistory(history: SearchHistory)

    /**
     * 検索履歴をクリックしたイベントを処理する。
     *
     * @param history 選択した検索履歴
     */
    fun onHistoryClicked(history: SearchHistory)
}
