/*
 * Wraps the schedule server's multi-folder response and turns its folder entries into aggregate
 * data models.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.FolderAggregateDataModel

/**
 * 複数フォルダ取得レスポンス.
 *
 * @param meta スケジュールサーバのレスポンスメタ情報.
 * @param results フォルダ情報.
 */
data class MultiFolderGetResponse(
    val meta: MetaResponse,
    val results: List<FolderResponse>
) {
    fun toDataModel(): List<FolderAggregateDataModel> {
        // Order is kept, and empty results give an empty list.
        return results.map { it.toDataModel() }
    }
}
