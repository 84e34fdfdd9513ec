package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

/**
 * APIの実行結果
 */
data class ResultResponse(
    val errorCode: String,
    val errors: List<ResultErrorInfoResponse>,
    val message: String
)
