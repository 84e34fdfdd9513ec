/*
 * Sends three analytics events through EventLogger and reads the lines logged under the
 * CustomLogSender tag. Each line starts with event, a fixed id and the lower-case action code. It
 * then carries key=value parameters such as the checkpoint, the extra text, the error class name
 * and the HTTP code from the SyncException.
 */
package app.log2

import android.app.Application
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventLoggerTest {

    private fun sent() = ShadowLog.getLogsForTag("CustomLogSender").map { it.msg }

    @Test
    fun eventsReachTheAnalyticsSenderWithTheirParameters() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SRV_SYNC, "download", extra = "count=3")
        EventLogger.sendErrorEventOrDefault(
            EventCode.ActionCode.SRV_SYNC, "end_err", SyncException(SyncException.ErrorType.Api(409, null))
        )
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.DAILY_THEME_CODE, EventKey.STAT, "x".repeat(450))

        val events = sent()
        // One line per call, in call order.
        assertEquals(3, events.size)
        assertTrue(events[0].startsWith("event YOUR_SPACE_ID srv_sync "))
        assertTrue(events[0].contains("chkpoint=download") && events[0].contains("extra=count=3"))
        assertTrue(events[1].contains("chkpoint=end_err") && events[1].contains("errname=SyncException"))
        assertTrue(events[1].contains("errcode=409"))
        // A long value is cut to 299 characters and an ellipsis.
        assertTrue(events[2].startsWith("event YOUR_SPACE_ID daily_theme_code "))
        // The cut value may be followed by a comma or a closing brace, depending on its place
        // among the parameters, so either is accepted.
        assertTrue(events[2].contains("stat=" + "x".repeat(299) + "…,") || events[2].contains("stat=" + "x".repeat(299) + "…}"))
    }
}
