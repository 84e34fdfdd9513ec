package jp.co.weltalin.android.ycalendar.domain.repository

import jp.co.weltalin.android.ycalendar.domain.model.config.ProductConfig
import jp.co.weltalin.android.ycalendar.domain.model.config.UserConfig
import jp.co.weltalin.android.ycalendar.domain.model.info.InfoFlags

interface ProductConfigRepository {
    fun getConfig(): ProductConfig
}

interface ConfigRepository {
    fun getConfig(): UserConfig
}

interface InfoFlagsStore {
    fun load(): InfoFlags
}

/** Counts the user's actions (copies made on the month screen) for the review request. */
interface ActionCounter {
    fun countUp()
}
