/*
 * Declares what the guide overlay offers its presenter: showing one of three guide sections,
 * hiding the guide, reporting whether it is visible, and reaching a parent whose section events
 * drive it.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.guide

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.report.BasePresenter
import io.reactivex.subjects.PublishSubject

interface CalendarGuideContract : DisposableReceiver<BasePresenter> {

    val parentView: ToParent
    val isGuideVisible: Boolean

    fun showScheduleListGuide()

    fun hideGuide()

    fun showStampSheetGuide()

    fun showFooterGuide()

    interface ToParent {
        fun observeSections(): PublishSubject<CalendarView2.Section>
    }
}
