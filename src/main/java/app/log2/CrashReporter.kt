package app.log2

import app.util.DebugLog

/**
 * Crash-log entry points of the repository error handlers. Errors go to [ErrorReporter], which
 * records them to the crash log unless they are network failures; a warning is only logged
 * locally.
 */
object CrashReporter {
    private const val TAG = "CrashReporter"

    @JvmStatic
    fun report(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun logError(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun logWarning(throwable: Throwable) {
        DebugLog.warnWithThrowable(TAG, throwable.message ?: "", throwable)
    }

    fun reportCountError(throwable: Throwable) = report(throwable)

    fun reportFolderError(throwable: Throwable) = report(throwable)

    fun reportFolderListError(throwable: Throwable) = report(throwable)

    fun reportFolderListFallbackError(throwable: Throwable) = report(throwable)

    fun reportScheduleListError(throwable: Throwable) = report(throwable)
}
