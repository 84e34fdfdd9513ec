/*
 * Keeps a process-wide, synchronized cache of month schedule lookups keyed by (year, month),
 * holding at most 12 months and evicting in the insertion order recorded in keyList. clear resets
 * both structures and is also the recovery path when either has become null.
 */
package app.calendar.sync3

import app.calendar.api.MonthlyScheduleRepository
import io.reactivex.Maybe
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

object MonthlyScheduleCache : MonthlyScheduleRepository {
    private var cacheMap: HashMap<Pair<Int, Int>, Maybe<List<Schedule>>>? = HashMap()
    private var keyList: ArrayList<Pair<Int, Int>>? = ArrayList()

    @Synchronized
    override fun getMonthSchedules(year: Int, month: Int): Maybe<List<Schedule>>? {
        cacheMap ?: run {
            clear()
            // A missing map is treated as a miss after resetting; an absent month also returns
            // null.
            return null
        }
        return cacheMap?.get(year to month)
    }

    @Synchronized
    override fun storeMonthSchedules(year: Int, month: Int, events: Maybe<List<Schedule>>) {
        cacheMap ?: clear()
        if (keyList == null) {
            keyList = ArrayList()
        }
        val localCacheMap = cacheMap ?: return
        val localKeyList = keyList ?: return
        // cache() makes the stored Maybe run its source once and replay the result to later
        // subscribers.
        localCacheMap[year to month] = events.cache()
        localKeyList.add(year to month)
        // 最大12項目保持する
        if (localCacheMap.size > 12) {
            // keyList keeps insertion order. With 13 distinct months stored, index 0 (the oldest)
            // is dropped.
            val removeKeyIndex = localKeyList.size - 13
            localCacheMap.remove(localKeyList[removeKeyIndex])
            localKeyList.removeAt(removeKeyIndex)
        }
    }

    @Synchronized
    override fun invalidateMonth(year: Int, month: Int) {
        val key = year to month
        cacheMap?.remove(key)
        keyList?.remove(key)
    }

    @Synchronized
    override fun clear() {
        cacheMap = HashMap()
        keyList = ArrayList()
    }
}
