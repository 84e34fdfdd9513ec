/*
 * Wraps adapter.invokeDeleteRecurrenceChild as a (Schedule.Internal) -> Unit function value;
 * invoke delegates to handle, which passes the event on unchanged.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class DeleteRecurrenceChildHandler(private val adapter: DevelopMenuAdapter) : (Schedule.Internal) -> Unit {
    fun handle(event: Schedule.Internal) {
        adapter.invokeDeleteRecurrenceChild(event)
    }
    override fun invoke(event: Schedule.Internal) {
        handle(event)
    }
}
