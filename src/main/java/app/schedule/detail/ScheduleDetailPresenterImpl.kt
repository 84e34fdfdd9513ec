/*
 * Drives the rich event detail screen by branching on the event's genre and its service. Every
 * constructor argument is forwarded to the base presenter. The view, logger and logRepository are
 * also kept as fields so the overrides can call them. hideLoading records a screen name,
 * showDetailContent routes navigation, and updateImage chooses the illustration the fragment
 * shows. genre and uxData are not declared here, so they come from the base class.
 */
package app.schedule.detail

import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater
import app.calendar.api.ColorFilterState
import app.calendar.api.ScheduleRepository
import app.calendar.api.TimeProvider
import app.schedule.log.ScheduleDetailExtendedView
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository as ScheduleService
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailPresenter as ScheduleDetailBasePresenter
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.schedule.mellerex.OtokuService
import jp.co.weltalin.android.ycalendar.schedule.mellerex.SportsService

class ScheduleDetailPresenterImpl(
    private val view: ScheduleDetailImageView,
    private val logger: ScheduleDetailNavigator,
    private val logRepository: WidgetUpdater,
    transitionFrom: ScheduleDetailActivity.TransitionSource,
    dateUtilWrapper: DateUtilWrapper,
    shareManagerWrapper: ShareManagerWrapper,
    scheduleService: ScheduleService,
    settingsService: FolderSelectContract,
    event: Schedule.Internal,
    deviceTimeRepository: TimeProvider,
    internalScheduleRepository: ScheduleRepository,
    notificationRepository: ColorFilterState
): ScheduleDetailBasePresenter<ScheduleDetailImageView, ScheduleDetailExtendedView>(
    view,
    logger,
    logRepository,
    transitionFrom,
    dateUtilWrapper,
    shareManagerWrapper,
    scheduleService,
    settingsService,
    event,
    deviceTimeRepository,
    internalScheduleRepository,
    notificationRepository
), ScheduleDetailPresenter {

    /**
     * Loads nothing; it only hides the important-info section on the view.
     */
    override fun loadContent() {
        view.hideImportantInfo()
    }

    /**
     * Records a screen name instead of touching a loading indicator. Each Otoku service maps to
     * its own ScreenName, and Sports maps to one shared name. Unlike updateImage, this method
     * throws IllegalStateException for any other genre or for an Undefined Otoku service. Callers
     * must therefore invoke it only for Otoku or Sports events with a known service.
     */
    override fun hideLoading() {
        when (genre) {
            Genre.Otoku -> {
                // For example, a service that OtokuService.of resolves to YAuction records
                // SCHEDULE_DETAIL_RICH_EVENT_OTOKU_YAUC.
                when (OtokuService.of(uxData.meta.service)) {
                    OtokuService.YShopping -> {
                        logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_EVENT_OTOKU_YSHOP)
                    }
                    OtokuService.YAuction -> {
                        logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_EVENT_OTOKU_YAUC)
                    }
                    OtokuService.PayPayFleaMarket -> {
                        logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_EVENT_OTOKU_PMF)
                    }
                    OtokuService.Undefined -> throw IllegalStateException("Undefined event calendar service.")
                }
            }
            Genre.Sports -> {
                logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_EVENT_SPORTS)
            }
            else -> throw IllegalStateException("Undefined event calendar genre.")
        }
    }

    /**
     * Sports events go to openSportsPage, and every other genre goes to finishScreen. Both paths
     * send the page log from the fragment.
     */
    override fun showDetailContent() {
        when (genre) {
            Genre.Sports -> {
                logger.openSportsPage()
            }
            else -> logger.finishScreen()
        }
    }

    /**
     * Never throws: an Undefined service or any other genre hides the image instead. For example,
     * a Sports event whose service resolves to WorldSoccer calls showWorldSoccerImage.
     */
    override fun updateImage() {
        when (genre) {
            Genre.Sports -> {
                when (SportsService.of(uxData.meta.service)) {
                    SportsService.NPB -> view.showNpbImage()
                    SportsService.JLeague -> view.showJLeagueImage()
                    SportsService.WorldSoccer -> view.showWorldSoccerImage()
                    SportsService.Undefined -> view.hideImage()
                }
            }
            Genre.Otoku -> {
                when (OtokuService.of(uxData.meta.service)) {
                    OtokuService.YShopping -> {
                        view.showYShoppingImage()
                    }
                    OtokuService.YAuction -> {
                        view.showYAuctionImage()
                    }
                    OtokuService.PayPayFleaMarket -> {
                        view.showPayPayFleaMarketImage()
                    }
                    OtokuService.Undefined -> view.hideImage()
                }
            }
            else -> view.hideImage()
        }
    }

}
