/*
 * Provides the app's unencrypted Room database as a process-wide singleton and fills its master
 * tables when the file is first created. getDatabase builds the database once under a lock,
 * attaching PrepopulateCallback and the master-data migrations, and later calls return the same
 * instance. PrepopulateCallback runs fixed insert statements for colors and widget colors, then
 * one parameterized insert per row of several comma-separated string-array resources.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.normal

import android.content.Context
import android.content.res.Resources
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.dao.AlarmDao
import app.db.dao.AppListDao
import app.db.dao.CategoryDao
import app.db.dao.FavoriteDao
import app.db.dao.NoteDao
import app.db.dao.ReminderDao
import app.db.dao.ShortcutDao
import app.db.dao.StampDao
import app.db.dao.TagDao
import app.db.dao.ThemeDao
import jp.co.weltalin.android.ycalendar.R
import app.master.ColorMasterDataModel
import app.master.StampCategoryMasterDataModel
import app.master.StampCategoryRelationQueries
import app.master.StampCategorySettingDataModel
import app.master.StampKeywordMasterDataModel
import app.master.StampMasterDataModel
import app.master.WidgetColorMasterDataModel
import app.masterdata.MasterDataMigrations
import security.database.DatabaseType

abstract class NormalRoomDatabase : RoomDatabase() {

    abstract fun colorDao(): AppListDao
    abstract fun colorTitleDao(): ReminderDao
    abstract fun eventCalendarGroupDao(): FavoriteDao
    abstract fun eventCalendarMasterDao(): NoteDao
    abstract fun eventCalendarServiceDao(): TagDao
    abstract fun stampCategoryDao(): CategoryDao
    abstract fun stampCategorySettingDao(): ThemeDao
    abstract fun stampKeywordDao(): AlarmDao
    abstract fun stampDao(): StampDao
    abstract fun widgetColorDao(): ShortcutDao

    class PrepopulateCallback(private val resources: Resources) : RoomDatabase.Callback() {
        /**
         * Room calls this only when the database file is created, not on later opens or after a
         * migration runs.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

            // DB作成時にマスタデータを投入する
            ColorMasterDataModel.insertStatements.forEach {
                db.execSQL(it)
            }
            WidgetColorMasterDataModel.insertStatements.forEach {
                db.execSQL(it)
            }
            resources.getStringArray(R.array.stamp_master)
                    .forEach {
                        // Each resource row is split on every comma and its fields are bound by
                        // position, so a row "a,b" binds "a" and "b". Extra fields are ignored,
                        // and a row with too few fields throws IndexOutOfBoundsException, which
                        // fails the creation.
                        val d = it.split(",")
                        db.execSQL(StampMasterDataModel.insertStatement(), arrayOf(d[0], d[1]))
            }
            resources.getStringArray(R.array.stamp_category_relation_master)
                    .forEach {
                        val d = it.split(",")
                        // These three tables take the first three fields of each row, so a value
                        // that itself contains a comma would be split into two fields.
                        db.execSQL(StampCategoryRelationQueries.insertSql, arrayOf(d[0], d[1], d[2]))
            }
            resources.getStringArray(R.array.stamp_category_master)
                    .forEach {
                        val d = it.split(",")
                        db.execSQL(StampCategoryMasterDataModel.insertSql, arrayOf(d[0], d[1], d[2]))
            }
            resources.getStringArray(R.array.stamp_category_setting)
                    .forEach {
                        val d = it.split(",")
                        db.execSQL(StampCategorySettingDataModel.insertSql, arrayOf(d[0], d[1], d[2]))
            }
            resources.getStringArray(R.array.stamp_keyword_master)
                    .forEach {
                        val d = it.split(",")
                        db.execSQL(StampKeywordMasterDataModel.insertSql, arrayOf(d[0], d[1]))
            }
        }
    }

    companion object {

        @Volatile
        private var INSTANCE: NormalRoomDatabase? = null

        fun getDatabase(context: Context): NormalRoomDatabase {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // that both saw null from building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = Room.databaseBuilder(context, NormalRoomDatabase::class.java, DatabaseType.NORMAL.databaseName)
                            .addCallback(PrepopulateCallback(context.resources))
                            .addMigrations(
                                    MasterDataMigrations.getMigration1to2(),
                                    MasterDataMigrations.getMigration1to3(),
                                    MasterDataMigrations.getMigration2to3(),
                                    MasterDataMigrations.getMigration3to4(context)
                            )
                            .build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
