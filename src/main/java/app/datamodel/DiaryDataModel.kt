package app.datamodel

import app.calendar.model.Unixtime
import app.diary.Diary

data class DiaryDataModel(
    val diaryId: Int,
    val body: String,
    val date: Long,
) {

    /**
     * The Int id is wrapped back in Diary.Id; fromDiary unwraps it with id.value.
     */
    fun toDiary(): Diary = Diary(
        id = Diary.Id(diaryId),
        body = body,
        date = Unixtime.fromSeconds(date),
    )

    companion object {

        fun fromDiary(diary: Diary): DiaryDataModel {
            return DiaryDataModel(
                diaryId = diary.id.value,
                body = diary.body,
                date = diary.date.seconds,
            )
        }
    }
}
