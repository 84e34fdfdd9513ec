/*
 * Emits the received external schedule as the Maybe's success value, typed through the wider
 * Schedule that the emitter expects.
 */
package app.background

import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ForwardExternalSuccess(private val emitter: MaybeEmitter<Schedule>) : (Schedule.External) -> Unit {
    override fun invoke(external: Schedule.External) {
        emitter.onSuccess(external)
    }
}
