/*
 * Builds stamp categories by joining category settings with category master rows from the normal
 * database, then attaches stamps per category, searches stamps by keyword, orders stamps by ids
 * kept in the secure database, and saves category settings. Every public method returns a lazy
 * Maybe or Completable that runs on subscription, and each Maybe completes without a value when
 * its list is empty. The other emitters route an Android SQLiteException to onError, but
 * emitOrderedStamps has no such handler.
 */
package app.calendar.sync3

import android.database.sqlite.SQLiteException
import app.calendar.api.StampRepository
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.master.StampCategorySettingDataModel
import app.stamp.Stamp
import app.stamp.StampAsset
import app.stamp.StampCategory
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class StampCategoryRepository(
    private val secureDatabase: CalendarDao,
    private val normalDatabase: CalendarRepository
) : StampRepository {

    /**
     * Takes settings from getEvents when isVisible is true and from getDeletedEvents otherwise,
     * then pairs each setting with the first master row of the same categoryId. Settings with no
     * master are dropped, and the output keeps the settings' order. Each setting scans the whole
     * master list.
     */
    private fun buildCategories(isVisible: Boolean): List<StampCategory> {
        val settings = if (isVisible) {
            normalDatabase.getEvents()
        } else {
            normalDatabase.getDeletedEvents()
        }
        val masters = normalDatabase.getNotifications()
        return settings.mapNotNull { setting ->
            masters.find { it.categoryId == setting.categoryId }
                ?.toStampCategory(setting)
        }
    }

    private fun emitVisibleCategoriesWithStamps(
        emitter: MaybeEmitter<List<Pair<StampCategory, List<Stamp>>>>
    ) {
        try {
            // Gives the same categories as getStampList, but pairs each with its stamps as a Pair
            // rather than a StampAsset. One stamp query runs per category.
            val result = buildCategories(true).map { category ->
                category to normalDatabase.findTasksByCategory(category.id.value).map { record ->
                    record.toRecord()
                }
            }
            if (result.isEmpty()) emitter.onComplete() else emitter.onSuccess(result)
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun emitCategories(emitter: MaybeEmitter<List<StampCategory>>) {
        try {
            // Passing false reads the getDeletedEvents settings, so this list differs from the one
            // the stamp groups use.
            val result = buildCategories(false)
            if (result.isEmpty()) emitter.onComplete() else emitter.onSuccess(result)
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun emitStampsByKeyword(keyword: String, emitter: MaybeEmitter<List<Stamp>>) {
        try {
            val result = normalDatabase.searchTasks(keyword).map { record ->
                record.toRecord()
            }
            if (result.isEmpty()) emitter.onComplete() else emitter.onSuccess(result)
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun emitOrderedStamps(emitter: MaybeEmitter<List<Stamp>>) {
        // The order of the ids drives the result: ids [c, a, x] with records for a and c give [c,
        // a], and a repeated id yields its stamp twice.
        val guids = secureDatabase.getGuids()
        // If two records share a stampId, associate keeps the last one.
        val recordsById = normalDatabase.findTasksByStampIds(guids)
            .associate { it.stampId to it.toRecord() }
        // Keeps the order of the stored ids and skips ids without a stamp
        val result = guids.mapNotNull { guid -> recordsById[guid] }
        if (result.isEmpty()) emitter.onComplete() else emitter.onSuccess(result)
    }

    private fun emitCategoriesWithStamps(emitter: MaybeEmitter<List<StampAsset>>) {
        try {
            val result = buildCategories(true).map { category ->
                StampAsset(
                    category = category,
                    stamps = normalDatabase.findTasksByCategory(category.id.value).map { record ->
                        record.toRecord()
                    }
                )
            }
            if (result.isEmpty()) emitter.onComplete() else emitter.onSuccess(result)
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun emitSaveCategories(
        stampCategoryList: List<StampCategory>,
        emitter: CompletableEmitter
    ) {
        try {
            // Completion is signaled only after the write inside runInTransaction returns.
            normalDatabase.runInTransaction { writeCategories(stampCategoryList) }
            emitter.onComplete()
        } catch (exception: SQLiteException) {
            emitter.onError(exception)
        }
    }

    private fun writeCategories(stampCategoryList: List<StampCategory>) {
        normalDatabase.saveEvents(
            StampCategorySettingDataModel.fromStampCategories(stampCategoryList)
        )
    }

    override fun getStampList(): Maybe<List<StampAsset>> {
        return Maybe.create { emitter -> emitCategoriesWithStamps(emitter) }
    }

    override fun searchStamps(keyword: String): Maybe<List<Stamp>> {
        return Maybe.create { emitter -> emitStampsByKeyword(keyword, emitter) }
    }

    override fun getStampGroups(): Maybe<List<Pair<StampCategory, List<Stamp>>>> {
        return Maybe.create { emitter -> emitVisibleCategoriesWithStamps(emitter) }
    }

    override fun saveStampCategories(stampCategoryList: List<StampCategory>): Completable {
        return Completable.create { emitter -> emitSaveCategories(stampCategoryList, emitter) }
    }

    override fun getStampCategories(): Maybe<List<StampCategory>> {
        return Maybe.create { emitter -> emitCategories(emitter) }
    }

    override fun getStampHistory(): Maybe<List<Stamp>> {
        return Maybe.create { emitter -> emitOrderedStamps(emitter) }
    }
}
