package logging

import java.util.concurrent.locks.ReentrantLock

/**
 * このモジュールのロギングをまとめるハブ。
 * 委譲先の Logger に処理を渡します。
 */
object LogHub : Logger {
    /**
     * Starts as NoOpLogger, so error and debug calls print nothing unless the delegate is
     * replaced.
     */
    private var delegate: Logger = NoOpLogger()
    private val lock = ReentrantLock()

    /** The hub itself, for callers that reach it as a singleton instance. */
    val instance: Logger
        get() = this


    override fun error(tag: String, message: String, cause: Throwable) {
        delegate.error(tag, message, cause)
    }

    override fun debug(tag: String, message: String) {
        delegate.debug(tag, message)
    }

}
