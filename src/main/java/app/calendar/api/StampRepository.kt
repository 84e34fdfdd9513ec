package app.calendar.api

import app.stamp.Stamp
import app.stamp.StampAsset
import app.stamp.StampCategory

interface StampRepository {
    fun saveStampCategories(stampCategoryList: List<StampCategory>?): f5.b_2
    fun searchStamps(keyword: String?): f5.j_2<List<Stamp?>?>
    fun getStampHistory(): f5.j_2<MutableList<Stamp?>?>
    fun getStampList(): f5.j_2<MutableList<StampAsset?>?>
    /**
     * Each group is an ah.l_2 over a StampCategory and a stamp list, and every level is nullable.
     */
    fun getStampGroups(): f5.j_2<List<ah.l_2<StampCategory?, MutableList<Stamp?>?>?>?>
    fun getStampCategories(): f5.j_2<MutableList<StampCategory?>?>
}
