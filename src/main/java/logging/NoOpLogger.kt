/*
 * Implements Logger by discarding every call; LogHub uses it as its default delegate.
 */
package logging

/**
 * 何も出力しないロガー実装。
 */
class NoOpLogger : Logger {

    override fun error(tag: String, message: String, cause: Throwable) {
        // 何もしない
    }

    override fun debug(tag: String, message: String) {
        // 何もしない
    }
}
