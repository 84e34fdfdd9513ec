/*
 * Tests BasePresenterImpl with hand-made fakes: a clock whose time the test sets, a page view that
 * sends manual but not automatic logs, and a sender that records space ids.
 */
package jp.co.weltalin.android.ycalendar.presentation.base

import app.calendar.api.TimeProvider
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class BasePresenterImplTest {

    /**
     * This is read by the clock on each call, so each step of a test sets it before asking the
     * presenter.
     */
    private var now = 0L
    private val pageViews = ArrayList<String>()

    private val clock = object : TimeProvider {
        override fun getCurrentTime(): Unixtime = Unixtime.fromMillis(now)
        override fun getTimeZone(): TimeZone = TimeZone.getTimeZone("UTC")
        // These members throw, so any use of them by the presenter fails the test.
        override fun getTimeZoneInfo(): YearMonthDay = throw UnsupportedOperationException()
        override fun getFutureTime(
            year: Int?, month: Int?, day: Int?, hour: Int?, minute: Int?, second: Int?, milliSecond: Int?
        ): Unixtime = throw UnsupportedOperationException()
    }

    private val view = object : PageView {
        override fun getCurrentSpaceId() = "space"
        override fun getShouldSendPVLog() = true
        override fun getShouldSendPVLogAuto() = false
    }

    private val logSender = object : LogSender {
        override fun sendPageView(spaceId: String) { pageViews.add(spaceId) }
        override fun sendError(spaceId: String, e: Exception) = Unit
        override fun startSession() = Unit
        override fun stopSession() = Unit
    }

    @Test
    fun aClickWithinTheDelayOfTheLastAcceptedOneIsRejected() {
        val presenter = BasePresenterImpl(view, logSender, clock)
        // Tracing with a 1000 ms delay: 10000 is accepted, the second 10000 is 0 ms later and
        // rejected, 11000 is exactly 1000 ms later and accepted, 11500 is 500 ms later and
        // rejected, and 13000 is accepted.
        val accepted = listOf(10_000L, 10_000L, 11_000L, 11_500L, 13_000L).map {
            now = it
            presenter.checkThrottle(1_000)
        }
        assertEquals(listOf(true, false, true, false, true), accepted)
    }

    @Test
    fun resumeSendsNoAutomaticPageViewWhenTheScreenTurnedItOff() {
        val presenter = BasePresenterImpl(view, logSender, clock)
        // With automatic logging off, onResume records nothing, so the only entry comes from the
        // explicit sendPageView.
        presenter.onResume()
        presenter.sendPageView()
        assertEquals(listOf("space"), pageViews)
    }
}
