package app.search.history

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import search.SearchHistory

/**
 * View関連の処理定義
 */
interface SearchHistoryView : DisposableReceiver<SearchHistoryPresenter> {

    /**
     * 指定の文字列をセットする
     * @param searchWord セットする文字列
     */
    fun setSearchWord(searchWord: String)

    /**
     * 検索履歴を表示する
     * @param historyList 検索履歴のリスト
     */
    fun showHistory(historyList: List<SearchHistory>)

    /**
     * 検索履歴が存在しない場合の表示を行う
     */
    fun showEmpty()

    /**
     * 検索ヘルプ画面を開く
     */
    fun openSearchHelp()

    /**
     * 検索メイン画面へのCallback
     */
    interface SearchWordListener {

        /**
         * 検索ワード選択の通知処理
         * @param searchWord 検索の単語
         * @param isHistory 履歴を検索するか
         */
        fun onSearchWordSelected(searchWord: String, isHistory: Boolean)
    }
}
