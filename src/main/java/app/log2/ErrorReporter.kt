/*
 * Sends errors to Firebase Crashlytics after writing each one to DebugLog. Every overload and
 * named reporter funnels into report, where network failures are dropped, CustomErrorLogException
 * wrappers are unwrapped, and anything else is recorded as is. Recording happens only once
 * setAppContext has stored a context; before that, errors still reach the debug log but never
 * Crashlytics.
 */
package app.log2

import android.content.Context
import app.util.DebugLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.weltalin.android.ycalendar.domain.common.exception.CustomErrorLogException
import jp.co.weltalin.android.ycalendar.domain.entity.device.NetworkException
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException

object ErrorReporter {

    /**
     * Set only by setAppContext and read only as a null check that gates Crashlytics recording.
     */
    private var appContext: Context? = null

    // Network-related failures are only logged locally, not reported.
    private fun isIgnorable(t: Throwable): Boolean {
        return (
                t is NetworkException ||
                        (t is SyncException && t.isNetworkError) ||
                        (t is FortuneException && t.isNetworkError) ||
                        (t is WeatherException && t.isNetworkError)
                )
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        DebugLog.logThrowable("ErrorLog", throwable.message ?: "", throwable)

        // Only the throwable and its direct cause are checked; a network failure nested two levels
        // deep is still reported.
        if (isIgnorable(throwable) || throwable.cause?.let { isIgnorable(it) } == true) {
            DebugLog.info("ErrorLog", "ignored: $throwable")
            return
        }

        if (throwable is CustomErrorLogException) {
            DebugLog.info("ErrorLog", "custom: ${throwable.innerException}")

            if (appContext != null) {
                // The inner exception is recorded in place of the wrapper itself.
                FirebaseCrashlytics.getInstance().recordException(throwable.innerException)
            }

            return
        }

        if (appContext != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    @JvmStatic
    fun report(context: Context, throwable: Throwable) {
        report(throwable)
    }

    // The repository reporters below name the failed read; each is reported like any other error.
    fun reportGetMonthlyEventsError(throwable: Throwable) = report(throwable)

    fun reportGetDefaultFolderError(throwable: Throwable) = report(throwable)

    fun reportGetFoldersError(throwable: Throwable) = report(throwable)

    fun reportGetInternalFoldersError(throwable: Throwable) = report(throwable)

    fun reportGetNotSyncedEventsError(throwable: Throwable) = report(throwable)

    fun reportCountNotSyncedEventsError(throwable: Throwable) = report(throwable)

    fun reportGetNotSyncedEventCountError(throwable: Throwable) = report(throwable)

    fun setAppContext(context: Context) {
        // The application context is kept rather than the given one, so passing an Activity does
        // not hold that Activity in this singleton for the life of the process.
        this.appContext = context.applicationContext
    }
}
