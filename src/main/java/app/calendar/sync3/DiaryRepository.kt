package app.calendar.sync3

import app.calendar.api.DiaryStore
import app.calendar.data2.CalendarDao
import app.calendar.model.Unixtime
import app.datamodel.DiaryDataModel
import app.diary.Diary
import f5.b_2
import f5.c_2
import f5.j_2
import f5.k_2
import net.sqlcipher.database.SQLiteException

/**
 * Reads and writes run inside the emitter lambdas; only SQLiteException is passed to the emitter,
 * and other exceptions propagate.
 */
class DiaryRepository(secureDatabase: CalendarDao) : DiaryStore {

    private val database = secureDatabase

    private fun saveDiary(diary: Diary, emitter: c_2) {

        try {
            val dataModel = DiaryDataModel.factory.fromDiary(diary)
            database.saveDay(dataModel)
            emitter.onComplete()
        } catch (e: SQLiteException) {
            // Save failures reach the caller through the emitter, not as a thrown exception.
            emitter.a(e)
        }
    }

    private fun getDiary(date: Unixtime, emitter: k_2<Diary>) {

        try {
            // The day is looked up by epoch seconds; a missing row completes with no value.
            val diary = database.getDay(date.seconds)?.toDiary()
            if (diary != null) {
                emitter.onSuccess(diary)
            } else {
                emitter.onComplete()
            }
        } catch (e: SQLiteException) {
            emitter.a(e)
        }
    }

    override fun getDiary(date: Unixtime): j_2<Diary> {
        return j_2.i { emitter -> getDiary(date, emitter) }
    }

    override fun saveDiary(diary: Diary): b_2 {
        return b_2.i { emitter -> saveDiary(diary, emitter) }
    }
}
