/*
 * Declares what a schedule edit screen must be able to display: the schedule's color, folder,
 * dates, repeat rule, memo, place, link and stamp image, loading and error states, and a set of ad
 * formats. Each AdCreative data type gets its own show method, so adding a creative type means
 * adding a method here and in every implementer.
 */
package app.schedule.detail2

import ad.creative.AdCreative
import app.feedback.NativeAd
import app.location.Location2
import app.reminder.model.Recurrence
import app.schedule.log.ScheduleEditBaseView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import java.net.URL

interface ScheduleEditView : ScheduleEditBaseView {

    fun setEventColor(scheduleColor: ScheduleColor)
    fun showDynamicPriceBadgeAd(ad: AdCreative.DynamicPriceBadgeAdData)
    fun showFolder(folder: Folder)
    fun showDynamicPlaneAd(ad: AdCreative.DynamicPlaneAdData)
    /**
     * Takes a parsed URL, while showUrl below takes a raw string.
     */
    fun showLink(url: URL)
    fun showRepeat(recurrence: Recurrence, dayOfWeek: Recurrence.DayOfWeek)
    fun showError2(error: Throwable)
    fun showLoading()
    /**
     * Pairs with showLoading above despite the different name.
     */
    fun hideLoading2()
    fun showFolderName(folderName: String)
    /**
     * Receives all four values as ready-formatted strings; showDateTextsSmall below takes the same
     * four in the same order.
     */
    fun showDateTexts(startDate: String, startTime: String, endDate: String, endTime: String)
    fun hideLinkageDeliveryStatus()
    fun loadAd(ad: NativeAd)

    fun hideError()
    fun showBundleStamp(image: Schedule.Image.BundleImage)
    fun hideLocale()

    fun showDynamicRatingAd(ad: AdCreative.DynamicRatingAdData)
    fun showDynamicPriceAd(ad: AdCreative.DynamicPriceAdData)
    fun showResponsiveSmallAd(ad: AdCreative.ResponsiveSmallAdData)
    fun showImageAd(ad: AdCreative.ImageAdData)

    fun showLinkageDeliveryStatus()
    fun showMemo(memo: String)
    fun showNativeAd(ad: NativeAd)
    /**
     * Besides the location, receives two independent flags that the implementer interprets.
     */
    fun showLocation(location: Location2, schedule_excluded: Boolean, schedule_ok: Boolean)
    fun hideAdBanner()
    fun showAdOverlay(ad: NativeAd)
    fun showDynamicBadgeAd(ad: AdCreative.DynamicBadgeAdData)
    fun showDynamicPriceRatingBadgeAd(ad: AdCreative.DynamicPriceRatingBadgeAdData)
    fun showDynamicRatingBadgeAd(ad: AdCreative.DynamicRatingBadgeAdData)
    fun hideAdContainer()
    fun hideNativeAd()
    fun showResponsiveBigAd(ad: AdCreative.ResponsiveBigAdData)
    fun showUrl(urlString: String)
    fun showPlace(place: String)
    fun showDateTextsSmall(startDate: String, startTime: String, endDate: String, endTime: String)
    fun showBottomSheet()
    fun showDynamicPriceRatingAd(ad: AdCreative.DynamicPriceRatingAdData)
}
