/*
 * Wraps the encrypted calendar DAO's day records in RxJava types. getDiary gives a Maybe that
 * emits the stored Diary or completes empty, and saveDiary gives a Completable. Each public method
 * only builds a deferred source, so the database is touched on subscription. The private overloads
 * do the blocking work and signal SQLiteException as an error.
 */
package app.calendar.sync3

import app.calendar.data2.CalendarDao
import app.calendar.model.Unixtime
import app.datamodel.DiaryDataModel
import app.diary.Diary
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import net.sqlcipher.database.SQLiteException

class DiaryRepository(secureDatabase: CalendarDao) : app.calendar.api.DiaryRepository {

    private val database = secureDatabase

    private fun saveDiary(diary: Diary, emitter: CompletableEmitter) {

        try {
            val dataModel = DiaryDataModel.fromDiary(diary)
            database.saveDay(dataModel)
            emitter.onComplete()
        } catch (e: SQLiteException) {
            emitter.onError(e)
        }
    }

    private fun getDiary(date: Unixtime, emitter: MaybeEmitter<Diary>) {

        try {
            // A null from getDay means no row exists for that second count, and it becomes an
            // empty Maybe rather than an error.
            val diary = database.getDay(date.seconds)?.toDiary()
            if (diary != null) {
                emitter.onSuccess(diary)
            } else {
                emitter.onComplete()
            }
        } catch (e: SQLiteException) {
            emitter.onError(e)
        }
    }

    override fun getDiary(date: Unixtime): Maybe<Diary> {
        return Maybe.create { emitter -> getDiary(date, emitter) }
    }

    override fun saveDiary(diary: Diary): Completable {
        return Completable.create { emitter -> saveDiary(diary, emitter) }
    }
}
