package app.schedule.log

/**
 * スケジュール詳細派生画面でのログを実装するインターフェース。
 */
interface ScheduleDetailLogger {
    /**
     * スケジュール詳細表示にフォルダが保存されているかをログに送信する。
     *
     * @param hasFolder フォルダが保存されているかどうかを表すフラグ
     */
    fun logHasFolder(hasFolder: Boolean)

    /**
     * 通常のスケジュール詳細表示になった理由をログに送信する。
     *
     * @param reason 理由名
     */
    fun logBasicLayoutReason(reason: String)
}
