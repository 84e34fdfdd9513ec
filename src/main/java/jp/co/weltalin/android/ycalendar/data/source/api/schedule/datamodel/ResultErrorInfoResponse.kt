package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

/**
 * エラー情報レスポンス
 */
data class ResultErrorInfoResponse(
    val errorCode: String,
    val eventId: String,
    val folderId: Int,
    val message: String,
    val recurId: Long
)
