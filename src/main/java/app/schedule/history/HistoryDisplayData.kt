/*
 * Holds just the fields the history row shows, copied from an EventHistory. Data class equality
 * lets entries tell whether their visible content changed.
 */
package app.schedule.history

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

data class HistoryDisplayData(
    val summary: EventHistory.Summary2,
    val bundleStampResource: Schedule.Image.BundleImage?,
    val color: EventHistory.EventColor,
    val time: EventHistory.EventTime
) {
    /**
     * Prints a class name that isn't this one, so log output shows that label.
     */
    override fun toString(): String {
        return "ScheduleHistoryRecycleViewHistoryData(summary=$summary, bundleStampResource=$bundleStampResource, color=$color, time=$time)"
    }

    companion object Factory {
        fun from(data: EventHistory): HistoryDisplayData {
            // The stamp is passed through as is and may be null. The view holder then hides the
            // stamp image.
            val cleanedStampResource = data.bundleStampResource
            return HistoryDisplayData(
                summary = data.summary,
                bundleStampResource = cleanedStampResource,
                color = data.color,
                time = data.time
            )
        }
    }
}
