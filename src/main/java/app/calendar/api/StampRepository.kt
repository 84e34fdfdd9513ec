package app.calendar.api

import app.stamp.Stamp
import app.stamp.StampAsset
import app.stamp.StampCategory

interface StampRepository {
    fun saveStampCategories(stampCategoryList: List<StampCategory>?): io.reactivex.Completable
    fun searchStamps(keyword: String?): io.reactivex.Maybe<List<Stamp?>?>
    fun getStampHistory(): io.reactivex.Maybe<MutableList<Stamp?>?>
    fun getStampList(): io.reactivex.Maybe<MutableList<StampAsset?>?>
    /**
     * Each group is an kotlin.Pair over a StampCategory and a stamp list, and every level is nullable.
     */
    fun getStampGroups(): io.reactivex.Maybe<List<kotlin.Pair<StampCategory?, MutableList<Stamp?>?>?>?>
    fun getStampCategories(): io.reactivex.Maybe<MutableList<StampCategory?>?>
}
