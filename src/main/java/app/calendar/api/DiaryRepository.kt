package app.calendar.api

import app.diary.Diary
import app.calendar.model.Unixtime

interface DiaryRepository {
    fun saveDiary(diary: Diary): io.reactivex.Completable
    /**
     * Completes with no value when there is no diary for the date.
     */
    fun getDiary(date: Unixtime): io.reactivex.Maybe<Diary>
}
