package jp.co.weltalin.android.ycalendar.domain.repository

import jp.co.weltalin.android.ycalendar.domain.model.promotion.record.DisplayRecord

/** The display record of the invalid data promotion. */
interface PromotionRepository {
    fun load(): DisplayRecord
    fun save(record: DisplayRecord)
}
