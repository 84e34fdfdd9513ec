/*
 * Sends a mix of errors through ErrorReporter and CrashReporter, then reads back which throwables
 * Robolectric captured under the FirebaseCrashlytics log tag. Only the folder failure and the
 * custom exception's inner exception are expected, in that order. Network sync failures, bare or
 * wrapped in another exception, and warnings leave no record.
 */
package app.log2

import android.app.Application
import jp.co.weltalin.android.ycalendar.domain.common.exception.CustomErrorLogException
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorReporterTest {

    private fun recorded() = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.throwable }

    @Test
    fun reportedErrorsReachTheCrashLogExceptNetworkFailures() {
        ErrorReporter.setAppContext(RuntimeEnvironment.getApplication())
        val failure = IllegalStateException("folder missing")
        val custom = object : CustomErrorLogException("ColorEdit", "bad color") {}

        CrashReporter.reportFolderError(failure)
        ErrorReporter.report(SyncException(SyncException.ErrorType.Network))
        ErrorReporter.report(RuntimeException(SyncException(SyncException.ErrorType.Network)))
        CrashReporter.logWarning(IllegalStateException("only a warning"))
        ErrorReporter.report(custom)

        assertEquals(listOf<Throwable>(failure, custom.innerException), recorded())
        // The inner exception's message joins the two constructor arguments with a colon.
        assertEquals("ColorEdit: bad color", recorded()[1]?.message)
    }
}
