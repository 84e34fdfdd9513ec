package app.calendar.api

import app.diary.Diary
import app.calendar.model.Unixtime

interface DiaryRepository {
    fun saveDiary(diary: Diary): io.reactivex.Completable
    /**
     * date may be null, and the result type allows a null Diary.
     */
    fun getDiary(date: Unixtime?): io.reactivex.Maybe<Diary?>
}
