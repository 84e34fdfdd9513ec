/*
 * Implements SidebarAdLogger by forwarding each call to the static EventLogger or ErrorReporter,
 * so it holds no logging state of its own. Density and the default display are read once from the
 * Activity when the object is built, and they feed the two size-based events. Ad events log the
 * creative's channel id under STAT. Control events send a check point such as "tap" or "show". All
 * four report methods pass the Throwable to ErrorReporter in the same way.
 */
package app.sidebar

import ad.creative.AdCreative
import android.app.Activity
import android.graphics.Point
import android.view.Display
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.log2.getChannelId
import kotlin.math.roundToInt

class SidebarAdTracker(activity: Activity) : SidebarAdLogger {
    /**
     * This is pixels per dp. A value of zero or less makes logAdNotShown and logAdViewWidth send
     * nothing, which also avoids dividing by zero.
     */
    private val density = activity.resources.displayMetrics.density
    private val display: Display = activity.windowManager.defaultDisplay

    override fun logAdInfoTap(adData: AdCreative) {
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.MAIN_SIDEBAR_AD_INFO_TAP, EventKey.STAT, adData.getChannelId())
    }

    override fun logAdNotShown(count: Int) {
        if (density > 0.0f) {
            // The value is logged in dp rather than pixels
            val round = (count / density).roundToInt()
            val hashMap = HashMap<EventKey, String>()
            hashMap[EventKey.CHECK_POINT] = "exe"
            hashMap[EventKey.EXTRA] = round.toString()
            EventLogger.sendEvent(EventCode.ActionCode.MAIN_SIDEBAR_AD_NOT_SHOW, hashMap)
        }
    }

    override fun logAdShown(adData: AdCreative) {
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.MAIN_SIDEBAR_AD_SHOW, EventKey.STAT, adData.getChannelId())
    }

    override fun logAdTap(adData: AdCreative) {
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.MAIN_SIDEBAR_AD_TAP, EventKey.STAT, adData.getChannelId())
    }

    override fun logAdViewWidth() {
        if (density > 0.0f) {
            val point = Point()
            // getRealSize fills the point with the display's full pixel size, with no system
            // decorations subtracted.
            display.getRealSize(point)
            // Screens at least 411dp wide count as the default width
            EventLogger.sendSingleValueEvent(
                EventCode.ActionCode.MAIN_SIDEBAR_AD_VIEW_WIDTH_SIZE,
                EventKey.STAT,
                if (point.x >= density * 411) "default" else "small"
            )
        }
    }

    override fun logAppealTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_APPEAL, "tap")
    }

    override fun logBatchDeselectTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_BATCH_DESELECT, "tap")
    }

    override fun logBatchSelectTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_BATCH_SELECT, "tap")
    }

    override fun logExplainBalloonTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_EXPLAIN_BALLOON, "tap")
    }

    override fun logExplainCalendarTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_EXPLAIN_BALLOON_DISPLAY_CALENDAR, "tap")
    }

    override fun logFilterCancel() {
        // Unlike the other check-point calls here, this one passes no value.
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.CANCEL_FILTER)
    }

    override fun logFolderSize(size: Long) {
        // Folder size is logged under STAT_EX rather than STAT, as a decimal string.
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.SHOWED_FOLDER_SIZE, EventKey.STAT_EX, size.toString())
    }

    override fun logMoreShown() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_MORE, "show")
    }

    /**
     * MAIN_SIDEBAR_MORE is shared with logMoreShown, so only the check point tells a tap from a
     * show.
     */
    override fun logMoreTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_MORE, "tap")
    }

    override fun logSearchTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR_SEARCH, "tap")
    }

    override fun logSidebarShown() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MAIN_SIDEBAR, "show")
    }

    override fun reportAdError(th: Throwable) {
        ErrorReporter.report(th)
    }

    override fun reportCalendarError(th: Throwable) {
        ErrorReporter.report(th)
    }

    override fun reportLoadError(th: Throwable) {
        ErrorReporter.report(th)
    }

    override fun reportSearchError(th: Throwable) {
        ErrorReporter.report(th)
    }
}
