package app.event

import androidx.room.Dao
import app.datamodel.DiaryDataModel

/**
 * Diary rows of the secure database (table `diary`).
 */
@Dao
interface DiaryDao {
    fun insertAll(diary: List<DiaryDataModel>)
    fun delete(diary: DiaryDataModel)
    fun findByDate(date: Long): DiaryDataModel?
    fun getAll(): List<DiaryDataModel>
}
