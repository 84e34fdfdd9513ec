/*
 * Supplies the Room migrations for the master-data database: steps 1→2, 1→3, 2→3 and 3→4. The
 * first three add no tables and only refresh rows, wiping color tables and replaying fixed insert
 * statements held by the model objects. Both paths to version 3 share reinsertMasterData, so they
 * end with the same rows. Step 3→4 takes a Context because it creates the stamp, keyword and
 * category-relation tables and fills them from string-array resources.
 */
package app.masterdata

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.master.ColorMasterDataModel
import app.master.StampCategoryRelationQueries
import app.master.StampKeywordMasterDataModel
import app.master.StampMasterDataModel
import app.master.WidgetColorMasterDataModel
import jp.co.weltalin.android.ycalendar.R

object MasterDataMigrations {

    fun getMigration1to2(): Migration {
        return migration1to2
    }

    fun getMigration1to3(): Migration {
        return migration1to3
    }

    fun getMigration2to3(): Migration {
        return migration2to3
    }

    /**
     * A new Migration is built on each call because it captures the given Context for reading
     * resources; the three tables are created before any insert that targets them.
     */
    fun getMigration3to4(context: Context): Migration {
        return object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                with(database) {
                    execSQL(StampMasterDataModel.createTable())
                    execSQL(StampKeywordMasterDataModel.createTable())
                    execSQL(StampCategoryRelationQueries.createTable())

                    // Each resource entry is a comma-separated row of insert arguments.
                    for (content in context.resources.getStringArray(R.array.stamp_master)) {
                        // Only the first two fields are bound and any extra fields are ignored, so
                        // "a,b,c" inserts "a" and "b"; an entry with fewer than two fields throws
                        // IndexOutOfBoundsException and aborts the migration.
                        val args = content.split(",")
                        execSQL(StampMasterDataModel.insertStatement(), arrayOf(args[0], args[1]))
                    }
                    for (content in context.resources.getStringArray(R.array.stamp_keyword_master)) {
                        val args = content.split(",")
                        execSQL(StampKeywordMasterDataModel.insertSql, arrayOf(args[0], args[1]))
                    }
                    for (content in context.resources.getStringArray(R.array.stamp_category_relation_master)) {
                        val args = content.split(",")
                        // Relation rows bind three fields, so each entry here needs at least two
                        // commas.
                        execSQL(StampCategoryRelationQueries.insertSql, arrayOf(args[0], args[1], args[2]))
                    }
                }
            }
        }
    }

    private val migration1to2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Clearing first stops old rows from being kept alongside the replayed ones.
            database.execSQL("DELETE FROM color_master")

            for (statement in ColorMasterDataModel.insertStatements) {
                database.execSQL(statement)
            }
        }
    }

    private val migration1to3: Migration = object : Migration(1, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            reinsertMasterData(database)
        }
    }

    private val migration2to3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            reinsertMasterData(database)
        }
    }

    /**
     * Unlike the 1→2 step, this also clears and refills widget_color_master.
     */
    private fun reinsertMasterData(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE FROM color_master")
        database.execSQL("DELETE FROM widget_color_master")

        for (statement in ColorMasterDataModel.insertStatements) {
            database.execSQL(statement)
        }

        for (statement in WidgetColorMasterDataModel.insertStatements) {
            database.execSQL(statement)
        }
    }
}
