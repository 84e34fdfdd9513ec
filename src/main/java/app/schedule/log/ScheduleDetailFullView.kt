package app.schedule.log

import java.net.URL
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre

/**
 * Extends the common detail view with block-level hide calls and genre-specific fields.
 */
interface ScheduleDetailFullView : ScheduleDetailView {

    fun showColor(color: ScheduleColor)

    fun hideColor()

    fun showFolder(folder: Folder)

    fun hideFolder()

    fun showLocationName(name: String)

    fun hideLocationName()

    fun showUrlLink(url: URL)

    fun hideUrlLink()

    fun hideSummaryBlock()

    fun hideRemindersBlock()

    fun showGenre(genre: Genre)

    fun hideGenre()

    fun showAnnotation(text: String)

    fun hideAnnotation()

    fun hideTitleBlock()

    fun showBundleImage(image: Schedule.Image.BundleImage)

    fun showImageName(name: String)

    fun hideImage()

    /**
     * All four values arrive as preformatted strings, so any date or cost formatting happens
     * before this call.
     */
    fun showFullInfo(category: String, startDate: String, endDate: String, cost: String)

    fun hideFullInfo()

    fun showOwner(owner: String)

    fun showNameValue(name: String, value: String)

    fun hideAttendeeBlock()

    fun showMemoText(memoText: String)

    fun hideMemoBlock()

    fun showDetailSection()

    fun hideDetailSection()

    fun showNote(note: String)

    fun hideNote()

    fun showSchedulePeriod()

    fun hideSchedulePeriod()

    fun showTagLabel(label: String)

    /**
     * The three arguments are positional Strings in the order postal code, store, address.
     * Swapping them still compiles.
     */
    fun showThreeFields(postalCode: String, store: String, address: String)
}
