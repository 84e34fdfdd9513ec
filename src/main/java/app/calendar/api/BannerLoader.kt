/*
 * Loads banner data as a Single, which gives one BannerDataJsonObject or an error.
 */
package app.calendar.api

import jp.co.weltalin.android.ycalendar.info.BannerDataJsonObject

interface BannerLoader {
    fun loadBanners(): io.reactivex.Single<BannerDataJsonObject>
}
