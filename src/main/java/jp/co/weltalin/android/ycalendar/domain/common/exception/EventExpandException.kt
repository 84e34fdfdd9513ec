package jp.co.weltalin.android.ycalendar.domain.common.exception

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

/**
 * カレンダーアプリで予定の繰り返し展開処理時の例外。展開イベントがエントリされる.
 * @param t 展開処理の例外
 * @param time 発生したときの展開処理中イベントの期間
 */
data class EventExpandException(val t:Throwable, val time: Schedule.Time):Exception(t)
