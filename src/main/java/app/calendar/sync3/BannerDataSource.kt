/*
 * Forwards banner loading to the banner repository and returns its Single unchanged.
 */
package app.calendar.sync3

import app.calendar.api.BannerLoader
import app.calendar.info.BannerRepository
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.info.BannerDataJsonObject

class BannerDataSource(private val bannerData: BannerRepository) : BannerLoader {

    override fun loadBanners(): Single<BannerDataJsonObject> {
        return bannerData.observeBanner()
    }
}
