/*
 * Decides when each guide section appears by reacting to section events from the view's parent.
 * The subscription starts in init, so the view's parentView must already be usable during
 * construction, and the subscription is handed to the view for disposal. Each show path checks a
 * value from the CalendarViewModel and calls one of its methods before telling the view to show.
 * Stream errors go to the event reporter.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.guide

import app.calendar.api.CalendarViewModel
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.report.BasePresenter
import app.report.EventReporter

class GuidePresenter(
    private val view: CalendarGuideContract,
    private val logSender: EventReporter,
    private val appSystemConfigRepository: CalendarViewModel
) : BasePresenter {

    override fun hideGuide() {
        view.hideGuide()
    }

    init {
        val disposable = view.parentView.observeSections()
            .subscribe({
                when (it) {
                    CalendarView2.Section.SCHEDULE_ADD -> showGuideIfNeeded()
                    CalendarView2.Section.SCHEDULE_LIST ->showScheduleListGuide()
                    CalendarView2.Section.STAMP_SHEET -> showStampSheetGuide()
                    // FOOTER shows nothing while a guide is already on screen, whereas
                    // SCHEDULE_ADD shows the footer guide without that check.
                    CalendarView2.Section.FOOTER -> showGuideIfNotVisible()
                    else -> Unit
                }
            }, logSender::onError)
        view.setDisposable(disposable)
    }

    /**
     * A view mode of 0 allows the footer guide; any other value suppresses it.
     */
    fun shouldShowGuide(): Boolean =
        appSystemConfigRepository.getViewMode() == 0

    fun showGuideIfNotVisible() {
        if (view.isGuideVisible) {
            // すでにチュートリアル表示中の可能性がある。
            return
        }
        if (shouldShowGuide()) {
            showGuide()
        }
    }

    fun showGuide() {
        appSystemConfigRepository.reloadView()
        view.showFooterGuide()
    }

    fun showGuideIfNeeded(){
        if (shouldShowGuide()) {
            showGuide()
        }
    }

    fun showScheduleListGuide() {
        if (appSystemConfigRepository.getPageCount() == 0) {
            appSystemConfigRepository.refreshView()
            view.showScheduleListGuide()
        }
    }

    fun showStampSheetGuide() {
        if (appSystemConfigRepository.getOffset() == 0) {
            logSender.onStampGuideShown()
            appSystemConfigRepository.previousPage()
            view.showStampSheetGuide()
        }
    }
}
