/*
 * Maps a search history entry to a row holding the word and its update time in seconds, and back
 * again. The conversion goes through Unixtime.seconds and Unixtime.fromSeconds.
 */
package app.datamodel

import app.calendar.model.Unixtime
import search.SearchHistory

/**
 * 検索履歴データモデル
 */
data class SearchHistoryDataModel(
    val word: String,
    val updatedTime: Long
) {
    /**
     * 検索履歴クラスに変換
     */
    fun toSearchHistory(): SearchHistory {
        // updatedTime is read as seconds, the same unit create writes.
        return SearchHistory(word, Unixtime.fromSeconds(updatedTime))
    }

    companion object {
        /**
         * オブジェクトを生成
         */
        fun create(searchHistory: SearchHistory): SearchHistoryDataModel {
            return SearchHistoryDataModel(
                searchHistory.word,
                searchHistory.updatedTime.seconds
            )
        }
    }
}
