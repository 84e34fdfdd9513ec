package app.schedule.log

import java.net.URL
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre

/**
 * Extends the common detail view with block-level hide calls and genre-specific fields, as the
 * detail presenters (ScheduleDetailPresenter and its genre subclasses) call them and
 * ScheduleDetailBaseFragment implements them.
 */
interface ScheduleDetailFullView : EventDetailView {

    fun showTitle(title: String)

    fun showEventColor(color: ScheduleColor)

    fun hideEventColor()

    fun showIcon(iconUrl: URL)

    fun hideIcon()

    fun showBundleStamp(image: Schedule.Image.BundleImage)

    fun hideImage()

    fun showGenre(genre: Genre)

    fun hideUrl()

    fun showExternalSiteIcon()

    fun hideExternalSiteIcon()

    fun showLocale(locale: String)

    fun hideLocale()

    fun showPlaces(departure: String?, arrival: String?)

    /**
     * All four values arrive as preformatted strings, so any date formatting happens before this
     * call.
     */
    fun showPlacesAndTimes(departure: String?, departureTime: String, arrival: String?, arrivalTime: String)

    fun hideMovingSchedule()

    /**
     * The three arguments are positional Strings in the order of the fragment's labels (left,
     * center, right). Swapping them still compiles.
     */
    fun showImportantInfo(left: String?, center: String?, right: String?)

    fun hideImportantInfo()

    fun showCancelLimit(cancelLimit: String)

    fun hideCancelLimit()

    fun showPhone(phone: String)

    fun hidePhone()

    fun dialPhone(number: String)

    fun showMemo()

    fun hideMemo()

    fun showDisclaimer()

    fun hideDisclaimer()

    fun showAdditionalInfo()

    fun hideAdditionalInfo()

    fun openReportProblemUrl()

    fun onAutoRegisterNoticeClick()

    fun openServiceDetail(serviceId: String)
}
