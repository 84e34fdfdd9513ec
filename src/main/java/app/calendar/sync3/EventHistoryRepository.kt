/*
 * Stores event histories in the secure database and reads them back, attaching to each one the
 * stamp that the normal database holds for its color id. Each public method returns a lazy Rx
 * source whose work runs on subscription, and writes report a SQLCipher SQLiteException through
 * onError.
 */
package app.calendar.sync3

import app.calendar.api.EventHistoryRepository as EventHistoryRepositoryApi
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.datamodel.EventHistoryDataModel
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import net.sqlcipher.database.SQLiteException

class EventHistoryRepository(
    private val secureDatabase: CalendarDao,
    private val normalDatabase: CalendarRepository
) : EventHistoryRepositoryApi {

    private fun emitSaveEventHistory(eventHistory: EventHistory, emitter: CompletableEmitter) {
        try {
            secureDatabase.insertCalendar(EventHistoryDataModel.fromHistory(eventHistory))
            emitter.onComplete()
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun emitClearEventHistory(emitter: CompletableEmitter) {
        try {
            secureDatabase.flush()
            emitter.onComplete()
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun emitEventHistories(emitter: MaybeEmitter<List<EventHistory>>) {
        // One stamp lookup runs per stored record, and the stamp chosen depends only on that
        // record's colorId.
        val result = secureDatabase.getAllCalendars().map { record ->
            record.toEntity(normalDatabase.getStampByColorId(record.colorId))
        }
        // An empty table completes the Maybe without a value, so subscribers get no list rather
        // than an empty one.
        if (result.isEmpty()) emitter.onComplete() else emitter.onSuccess(result)
    }

    override fun addEventHistory(eventHistory: EventHistory): Completable {
        return Completable.create { emitter -> emitSaveEventHistory(eventHistory, emitter) }
    }

    override fun clearEventHistory(): Completable {
        return Completable.create { emitter -> emitClearEventHistory(emitter) }
    }

    override fun getAll(): Maybe<List<EventHistory>> {
        return Maybe.create { emitter -> emitEventHistories(emitter) }
    }
}
