package jp.co.weltalin.android.ycalendar.domain.model.info

/** The cached news: [isNew] not yet opened from the menu, [isVisible] complete enough to show. */
data class InfoFlags(val isNew: Boolean, val isVisible: Boolean)
