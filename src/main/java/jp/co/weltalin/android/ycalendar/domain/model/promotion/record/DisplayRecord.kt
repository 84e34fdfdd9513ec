package jp.co.weltalin.android.ycalendar.domain.model.promotion.record

import jp.co.weltalin.android.ycalendar.domain.model.time.DateValue

/**
 * When the invalid data promotion was last shown (null: never). It shows at most once a day.
 */
data class DisplayRecord(val lastShown: DateValue?) {

    fun isShowable(today: DateValue): Boolean = lastShown != today
}
