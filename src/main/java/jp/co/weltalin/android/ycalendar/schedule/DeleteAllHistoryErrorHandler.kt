/*
 * Reports a failure to delete all history to the error reporter, then sends an error event with
 * the delete-all error code and the same throwable.
 */
package jp.co.weltalin.android.ycalendar.schedule

import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger

/**
 * 履歴の全削除における異常系処理を担うクラス
 */
internal object DeleteAllHistoryErrorHandler : (Throwable) -> Unit {
    /**
     * 全部削除の異常系処理を実行する。
     *
     * @param throwable 失敗原因を表す [Throwable] オブジェクト
     */
    fun reportFailure(throwable: Throwable) {
        ErrorReporter.report(throwable)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.HISTORY_DELETE_ALL_ERR, throwable = throwable)
    }

    /**
     * Lets the object be passed wherever a (Throwable) -> Unit error callback is expected.
     */
    override fun invoke(throwable: Throwable) {
        reportFailure(throwable)
    }
}
