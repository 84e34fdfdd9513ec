package app.alarm

import alarm.Alarm
import app.disposable.b_2

/**
 * アラームで行う処理
 */
interface AlarmProcessor {
    /**
     * アラームで行う処理
     * @param alarm アラーム
     */
    fun process(alarm: Alarm): b_2
}
