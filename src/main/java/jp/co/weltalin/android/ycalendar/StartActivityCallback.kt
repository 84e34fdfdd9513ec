/*
 * An empty listener, so CalendarInfoCache refresh results, success or failure, have no effect.
 */
package jp.co.weltalin.android.ycalendar

import app.calendar.info.CalendarInfoCache
import app.calendar.info.CalendarInfoData

class StartActivityCallback internal constructor() : CalendarInfoCache.LoadListener {

    override fun onLoaded(data: CalendarInfoData) = Unit

    override fun onFailure() = Unit
}
