/*
 * Wraps adapter.invokeEditChildEvent as a (Schedule.Internal) -> Unit function value; invoke
 * delegates to handle, which passes the event on unchanged.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class EditChildEventHandler(private val adapter: DevelopMenuAdapter) : (Schedule.Internal) -> Unit {
    fun handle(event: Schedule.Internal) {
        adapter.invokeEditChildEvent(event)
    }
    override fun invoke(event: Schedule.Internal) {
        handle(event)
    }
}
