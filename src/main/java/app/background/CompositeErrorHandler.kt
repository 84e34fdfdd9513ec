/*
 * Reports a failed schedule load to CrashReporter and still hands a schedule list to the
 * repository's emitEvents together with the Maybe emitter. The list is either the cached events as
 * given or those events merged through the repository, depending on mergeWithCache.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import io.reactivex.exceptions.CompositeException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class CompositeErrorHandler(
    private val repository: ScheduleRepositoryImpl,
    private val mergeWithCache: Boolean,
    private val cachedEvents: List<Schedule>,
    private val emitter: MaybeEmitter<List<Schedule>>,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Each wrapped failure is reported on its own
        if (throwable is CompositeException) {
            throwable.exceptions.forEach { CrashReporter.report(it) }
        } else {
            CrashReporter.report(throwable)
        }
        // When mergeWithCache is false the cached list is passed on as is; otherwise the result of
        // mergeEvents is copied into a List with toList.
        val schedules = if (mergeWithCache) {
            repository.mergeEvents(cachedEvents).toList()
        } else {
            cachedEvents
        }
        repository.emitEvents(schedules, emitter)
    }
}
