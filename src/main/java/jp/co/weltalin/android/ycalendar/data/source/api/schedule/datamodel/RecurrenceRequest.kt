package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.RecurrenceDataModel

/**
 * 繰り返し情報リクエスト.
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
data class RecurrenceRequest(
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
    companion object {
        /**
         * A null field becomes an empty list, so an absent rule part is sent as an empty array
         * rather than null.
         */
        private fun split(value: String?): List<String> {
            if (value != null) {
                return value.split(",")
            }
            return emptyList()
        }
        /**
         * Reverses the comma joining in RecurrenceResponse.toDataModel, so "1,15" becomes [1, 15].
         * Every part must parse as a number. A blank or padded part, such as "1,,3" or "1, 3",
         * makes toInt or toLong throw NumberFormatException.
         */
        fun convert(dataModel: RecurrenceDataModel): RecurrenceRequest =
            RecurrenceRequest(
                byDays = split(dataModel.byDay),
                byMonthDays = split(dataModel.byMonthDay).map { it.toInt() },
                byMonths = split(dataModel.byMonth).map { it.toInt() },
                bySetPos = split(dataModel.bySetPos).map { it.toInt() },
                byWeekNumbers = split(dataModel.byWeekNo).map { it.toInt() },
                byYearDays = split(dataModel.byYearDay).map { it.toInt() },
                exceptIds = split(dataModel.exceptIds).map { it.toLong() },
                frequency = dataModel.frequency,
                count = dataModel.count,
                interval = dataModel.interval,
                until = dataModel.untilTime,
                weekStartDay = dataModel.wkst
            )
    }
}
