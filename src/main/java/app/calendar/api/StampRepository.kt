package app.calendar.api

import app.stamp.Stamp
import app.stamp.StampAsset
import app.stamp.StampCategory

interface StampRepository {
    fun saveStampCategories(stampCategoryList: List<StampCategory>): io.reactivex.Completable
    fun searchStamps(keyword: String): io.reactivex.Maybe<List<Stamp>>
    fun getStampHistory(): io.reactivex.Maybe<List<Stamp>>
    fun getStampList(): io.reactivex.Maybe<List<StampAsset>>
    /**
     * Each group is an kotlin.Pair over a StampCategory and a stamp list, and no level is nullable.
     */
    fun getStampGroups(): io.reactivex.Maybe<List<kotlin.Pair<StampCategory, List<Stamp>>>>
    fun getStampCategories(): io.reactivex.Maybe<List<StampCategory>>
}
