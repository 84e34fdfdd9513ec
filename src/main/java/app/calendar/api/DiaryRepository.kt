package app.calendar.api

import app.diary.Diary
import app.calendar.model.Unixtime

interface DiaryRepository {
    fun saveDiary(diary: Diary): f5.b_2
    /**
     * date may be null, and the result type allows a null Diary.
     */
    fun getDiary(date: Unixtime?): f5.j_2<Diary?>
}
