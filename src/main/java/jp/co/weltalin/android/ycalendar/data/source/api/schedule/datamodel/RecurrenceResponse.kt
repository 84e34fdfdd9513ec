package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.RecurrenceDataModel

/**
 * 繰り返し情報レスポンス.
 *
 * @param byDays 曜日
 * @param byMonthDays 日
 * @param byMonths 月
 * @param bySetPos セット位置
 * @param byWeekNumbers 週
 * @param byYearDays 年内の日
 * @param frequency 頻度
 * @param count 繰り返す回数
 * @param interval 繰り返す間隔
 * @param until 繰り返しの終了日時
 * @param weekStartDay 週の開始曜日
 * @param exceptIds 除外ID.
 */
data class RecurrenceResponse(
    val byDays: List<String>,
    val byMonthDays: List<Int>,
    val byMonths: List<Int>,
    val bySetPos: List<Int>,
    val byWeekNumbers: List<Int>,
    val byYearDays: List<Int>,
    val exceptIds: List<Long>,
    val frequency: String,
    val count: Int? = null,
    val interval: Int? = null,
    val until: Long? = null,
    val weekStartDay: String? = null
) {
    /**
     * 繰り返し情報のデータモデルに変換する(空のリストはnull、間隔の未指定は1)
     */
    fun toDataModel(
        guid: String,
        ownerGuid: String,
        eventId: String,
        recurId: Long
    ): RecurrenceDataModel {
        // Each list is joined with ",", so [1, 15] is stored as "1,15". An empty list is stored as
        // null rather than "", so split in RecurrenceRequest.convert returns an empty list for it.
        // A missing interval defaults to 1. A missing count or until stays null.
        return RecurrenceDataModel(
            guid = guid,
            ownerGuid = ownerGuid,
            eventId = eventId,
            recurId = recurId,
            frequency = frequency,
            interval = interval ?: 1,
            count = count,
            untilTime = until,
            byDay = if (byDays.isEmpty()) null else byDays.joinToString(","),
            byMonthDay = if (byMonthDays.isEmpty()) null else byMonthDays.joinToString(","),
            byYearDay = if (byYearDays.isEmpty()) null else byYearDays.joinToString(","),
            byWeekNo = if (byWeekNumbers.isEmpty()) null else byWeekNumbers.joinToString(","),
            byMonth = if (byMonths.isEmpty()) null else byMonths.joinToString(","),
            bySetPos = if (bySetPos.isEmpty()) null else bySetPos.joinToString(","),
            wkst = weekStartDay,
            exceptIds = if (exceptIds.isEmpty()) null else exceptIds.joinToString(",")
        )
    }
}
