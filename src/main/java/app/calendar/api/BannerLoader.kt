package app.calendar.api

import jp.co.weltalin.android.ycalendar.info.BannerDataJsonObject

interface BannerLoader {
    /**
     * The returned f5.u_2 may itself be null, and its type argument is nullable too, so callers
     * check both levels.
     */
    fun loadBanners(): f5.u_2<BannerDataJsonObject?>?
}
