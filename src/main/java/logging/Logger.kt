package logging

/**
 * このモジュールで使用されるロギングインターフェース。
 */
interface Logger {

    /**
     * エラーログを出力します。
     *
     * @param tag タグ文字列
     * @param message ログメッセージ
     * @param cause 発生した例外
     */
    fun error(tag: String, message: String, cause: Throwable)

    /**
     * デバッグログを出力します。
     */
    fun debug(tag: String, message: String)
}
