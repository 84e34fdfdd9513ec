/*
 * Holds one stored recurrence row, keyed by guid, owner guid, event id and recurId, with its rule
 * parts kept as nullable strings. It converts to and from the Recurrence model only by going
 * through RecurrenceRule, in both directions. Exception dates are kept as one comma-separated
 * string of seconds values. joinExceptIds writes that string and getExceptDates reads it back.
 * create accepts only an id whose childId is null.
 */
package app.datamodel

import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import recurrence.RecurrenceRule
import java.util.Calendar

/**
 * 繰り返しのデータモデル
 */
data class RecurrenceDataModel(
    val guid: String,
    val ownerGuid: String,
    val eventId: String,
    val recurId: Long,
    // 頻度
    val frequency: String,
    // 間隔（1日おき、3日おき）
    val interval: Int,
    // 繰り返し回数
    val count: Int?,
    // 繰り返し終了期限
    val untilTime: Long?,
    // その日
    val byDay: String?,
    // 月ごとのその日付
    val byMonthDay: String?,
    // その年の日
    val byYearDay: String?,
    // 年の週
    val byWeekNo: String?,
    // 月
    val byMonth: String?,
    // セット内の位置
    val bySetPos: String?,
    // 1週間の開始曜日
    val wkst: String?,
    // 例外日
    val exceptIds: String?
) {
    /**
     * 例外IDを取得
     */
    fun getExceptDates(): List<Unixtime> {
        // A null column gives an empty list, which matches joinExceptIds storing null when there
        // are no exceptions.
        val str = exceptIds ?: return emptyList()
        // Pieces that are not valid Long values are dropped instead of throwing, so "100,,200"
        // gives two dates.
        return str.split(",").mapNotNull {
            it.toLongOrNull()?.let { Unixtime.fromSeconds(it) }
        }
    }

    /**
     * Recurrenceクラスに変換
     */
    fun toRecurrenceRule(startCalendar: Calendar): Recurrence {
        // The start calendar goes straight to the rule conversion, because this row stores no
        // start time of its own.
        return RecurrenceRule.fromDataModel(this).toRecurrence(startCalendar)
    }

    companion object {
        /**
         * オブジェクト生成
         */
        fun create(
            id: Schedule.Internal.InternalId,
            recurrence: Recurrence
        ): RecurrenceDataModel {
            // 繰り返しの親IDのみ受け付けるため、childIdはnullでなければならない
            if (id.childId != null) throw IllegalArgumentException("Repeated childId must be null")
            // RecurrenceRule.toDataModel fills in the id fields and the rule fields, so this
            // method only checks the id.
            return RecurrenceRule.fromRecurrence(recurrence).toDataModel(id)
        }

        /**
         * 例外ID情報を作成
         */
        fun joinExceptIds(exceptIds: List<Unixtime>): String? {
            // An empty list gives null instead of "". Seconds values 100 and 200 give "100,200".
            return if (exceptIds.isEmpty()) null
            else exceptIds.joinToString(",") { it.seconds.toString() }
        }
    }
}
