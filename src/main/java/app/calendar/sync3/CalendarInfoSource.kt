/*
 * Wraps CalendarInfoCache's callback-based loading in a Completable and reads single fields of the
 * cached info. loadSearch completes when the listener hears onLoaded and errors, after reporting,
 * on onFailure; the getters return false, an empty list or null whenever the cache has no info.
 */
package app.calendar.sync3

import app.calendar.api.EventSearchResult
import app.calendar.info.CalendarInfoCache
import app.calendar.info.CalendarInfoData
import app.log2.ErrorReporter
import app.recommend.RecommendApp
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.common.CalendarAppException

class CalendarInfoSource(private val calendarInfoManager: CalendarInfoCache) : EventSearchResult {
    override fun loadSearch(doClearCache: Boolean): Completable = Completable.create { fetchCalendarInfo(doClearCache, it) }

    private fun fetchCalendarInfo(doClearCache: Boolean, emitter: CompletableEmitter) {
        // The loaded data is not passed on; callers read it afterwards through the getters.
        val listener = object : CalendarInfoCache.LoadListener {
            override fun onFailure() {
                val exception = CalendarAppException("AppInfo fetch failed")
                ErrorReporter.report(exception)
                emitter.onError(exception)
            }

            override fun onLoaded(calendarInfoData: CalendarInfoData) {
                emitter.onComplete()
            }
        }

        // True calls refresh and false calls load; both answer through the same listener, so the
        // Completable ends the same way either way.
        if(doClearCache) calendarInfoManager.refresh(listener) else calendarInfoManager.load(listener)
    }

    override fun isSearchComplete(): Boolean {
        return calendarInfoManager.getInfo()?.isMonthlyCalendarAdVisible() ?: false
    }

    override fun getSearchItems(): List<RecommendApp> {
        return calendarInfoManager.getInfo()?.getMonthlyEvents().orEmpty()
    }

    override fun isSearchEmpty(): Boolean {
        return calendarInfoManager.getInfo()?.isMigrationVisible() ?: false
    }

    override fun getSearchId(): Long? {
        return calendarInfoManager.getInfo()?.getMigrationIntervalHours()
    }
}
