package app.alarm

import alarm.Alarm
import io.reactivex.disposables.Disposable

/**
 * アラームで行う処理
 */
interface AlarmProcessor {
    /**
     * アラームで行う処理
     * @param alarm アラーム
     */
    fun process(alarm: Alarm?): Disposable
}
