package app.calendar.api

import jp.co.weltalin.android.ycalendar.info.BannerDataJsonObject

interface BannerLoader {
    /**
     * The returned io.reactivex.Single may itself be null, and its type argument is nullable too, so callers
     * check both levels.
     */
    fun loadBanners(): io.reactivex.Single<BannerDataJsonObject>
}
