/*
 * Runs a calendar linkage screen: onLoadLinkage reads the current guid and, by the viewType fixed
 * at construction, starts the delivery or mail load path or opens calendar settings. Each load
 * path runs two independent streams, a status fetch and a count fetch, on the io scheduler and
 * handles results on the main one. Status subclasses become view calls, and counts become a
 * positive or zero display. Every subscription goes to the view's setDisposable, and fetch errors
 * pass through logError before a fallback view state is shown.
 */
package linkage.calendar

import app.analytics.ScreenName
import app.calendar.api.ScheduleRepository as InternalScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.WidgetUpdater
import app.calendar.model.Guid
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import scheduler.SchedulerProvider
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus
import schedule.service.LinkageContract
import schedule.service.ScheduleRepository

/**
 * viewType is read by onLoadLinkage and logLinkageSettingClick. logRepository is only used for
 * widget refresh and widget data, and loginInfoRepository only supplies the current guid.
 */
class LinkageCalendarPresenter(
    private val view: LinkageView,
    private val logger: LinkageLogger,
    private val viewType: LinkageViewType,
    private val logRepository: WidgetUpdater,
    private val schedulerProvider: SchedulerProvider,
    private val scheduleService: ScheduleRepository,
    private val loginInfoRepository: SyncController,
    private val internalScheduleRepository: InternalScheduleRepository,
    private val linkageService : LinkageContract
) : LinkagePresenter {

    /**
     * The delivery path clears earlier state, then starts the status and failed-count streams side
     * by side, so their results can reach the view in either order.
     */
    private fun loadExternalLinkage(guid: Guid) {
        view.run {
            clearLinkageState()
            showLoading()
            linkageService.getLinkageServices()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .doOnSubscribe {
                    // hideLoading runs as the subscription is made, before any result arrives,
                    // while showRetryMessage in doFinally runs after success, error or disposal
                    // alike.
                    hideLoading()
                }
                .doFinally {
                    showRetryMessage()
                }
                .subscribe(
                    { linkage ->
                        val bannerService = linkage.yamato
                        // The yamato status picks the banner, and a status matching none of these
                        // five subclasses leaves the banner untouched. For example, NearExpiration
                        // hides the linked banner, shows its time and logs one banner event.
                        if (bannerService is LinkageStatus.ExternalService.NearExpiration) {
                            hideLinkedBanner()
                            showNearExpirationDate(bannerService.time)
                            logger.logNearExpirationBanner()
                        } else if (bannerService is LinkageStatus.ExternalService.Expired) {
                            hideExpiredBanner()
                            showExpiredBanner(bannerService.time)
                            logger.logExpiredBanner()
                        } else if (bannerService is LinkageStatus.ExternalService.Linkage) {
                            showLinkedExternal()
                            hideLinkageProgress()
                        } else if (bannerService is LinkageStatus.ExternalService.NoLinkage) {
                            showExternalNoLinkage()
                            hideLinkageProgress()
                        } else if (bannerService is LinkageStatus.ExternalService.Fail) {
                            showExternalFail()
                            hideLinkageProgress()
                        }
                        // The sagawa status is handled on its own after the banner and drives the
                        // detail area through the same five subclasses.
                        val detailService =  linkage.sagawa
                        if (detailService is LinkageStatus.ExternalService.NearExpiration) {
                            showNearExpirationBanner()
                            showExternalNearExpiration(detailService.time)
                            logger.logNearExpirationDetail()
                        } else if (detailService is LinkageStatus.ExternalService.Expired) {
                            hideNearExpiration()
                            showExpiredDate(detailService.time)
                            logger.logExpiredDetail()
                        } else if (detailService is LinkageStatus.ExternalService.Linkage) {
                            showExternalLinked()
                            showLinkageActive()
                        } else if (detailService is LinkageStatus.ExternalService.NoLinkage) {
                            showNoLinkageAlert()
                            showLinkageActive()
                        } else if (detailService is LinkageStatus.ExternalService.Fail) {
                            showInternalFail()
                            showLinkageActive()
                        }
                    },
                    { error ->
                        logError(
                            error,
                            EventCode.ErrorCode.LINKAGE_CALENDAR_ACTIVITY_GET_LINKAGE_CALENDAR_ERR
                        )
                        // A failed status fetch marks both the external and internal areas as
                        // failed once the error is reported.
                        showExternalFail()
                        showInternalFail()
                    }
                )
                .also { setDisposable(it) }

            // Counts failed items for the guid. On error it falls back to the zero-count display.
            internalScheduleRepository.getFailedCount(guid)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(
                    { count ->
                        handleLinkageCount(count)
                    },
                    { error ->
                        logError(
                            error,
                            EventCode.ErrorCode.LINKAGE_CALENDAR_ACTIVITY_GET_LINKAGE_CALENDAR_COUNT_ERR
                        )
                        view.showCountZero()
                    }
                )
                .also { setDisposable(it) }
        }
    }

    /**
     * The mail path has the same two-stream shape, using the internal status and the updated
     * count, and it does not clear earlier state first.
     */
    private fun loadInternalLinkage(guid: Guid) {
        view.run {
            showInternalLoading()

            // Only Fail, Linkage and NoLinkage change the view; any other internal status is
            // ignored.
            linkageService.getInternalServiceStatus()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .doOnSubscribe {
                    hideLoading()
                }
                .doFinally {
                    showRetryMessage()
                }
                .subscribe(
                    { service ->
                        if ( service is LinkageStatus.InternalService.Fail) {
                            showInternalError()
                        } else if (service is LinkageStatus.InternalService.Linkage) {
                            showInternalLinked()
                        } else if (service is LinkageStatus.InternalService.NoLinkage) {
                            showInternalNoLinkage()
                        }
                    },
                    { error ->
                        logError(
                            error,
                            EventCode.ErrorCode.LINKAGE_CALENDAR_ACTIVITY_GET_LINKAGE_CALENDAR_ERR
                        )
                        showInternalError()
                    }
                )
                .also { setDisposable(it) }

            // The updated count, not the failed count, feeds the same positive or zero display
            // here.
            internalScheduleRepository.getUpdatedCount(guid)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(
                    { count ->
                        handleLinkageCount(count)
                    },
                    { error ->
                        logError(
                            error,
                            EventCode.ErrorCode.LINKAGE_CALENDAR_ACTIVITY_GET_LINKAGE_CALENDAR_COUNT_ERR
                        )
                        view.showCountZero()
                    }
                )
                .also { setDisposable(it) }
        }
    }

    /**
     * Any count above zero shows the positive state, and zero or a negative value shows the zero
     * state, e.g. 3 gives showCountPositive and 0 gives showCountZero.
     */
    private fun handleLinkageCount(count: Int) {
        view.run {
            if (count > 0) showCountPositive()
            else showCountZero()
        }
    }

    /**
     * Reports the throwable first, then sends an error event with the given code and the label
     * err.
     */
    private fun logError(e: Throwable, code: EventCode.ErrorCode) =
        ErrorReporter.report(e).also {
            EventLogger.sendErrorEventOrDefault(code, "err", e)
        }

    /**
     * Screen-view handling only asks the widget updater to refresh.
     */
    override fun logScreenView() {
        logRepository.refreshWidget()
    }

    /**
     * Each view type maps to its own settings screen name, which is passed to the widget updater.
     */
    override fun logLinkageSettingClick() {
        when(viewType){
            LinkageViewType.MAIL ->
                logRepository.setWidgetData(ScreenName.SETTING_LINKAGE_MAIL)
            LinkageViewType.DELIVERY ->
                logRepository.setWidgetData(ScreenName.SETTING_LINKAGE_DELIVERY)
            LinkageViewType.INHOUSE ->
                logRepository.setWidgetData(ScreenName.SETTING_LINKAGE_INHOUSE)
        }
    }

    //閉じるボタン
    override fun onCloseClicked() {
        // The view is finished before the close tap is logged.
        view.finishView()
        logger.logCloseTap()
    }

    override fun onLoadLinkage() {
        // The view is dismissed only when the service is not offline; otherwise it stays open and
        // loading still goes ahead.
        if (!scheduleService.isOffline()) {
            view.dismiss()
        }
        val guid = loginInfoRepository.getCurrentGuid()
        // Without a guid nothing is loaded: the missing value is reported under the general
        // linkage error code and the method returns.
        if (guid == null) {
            logError(IllegalStateException("Guid is null"), EventCode.ErrorCode.LINKAGE_CALENDAR_ACTIVITY_GET_LINKAGE_CALENDAR_ERR)
            return
        }

        // INHOUSE runs no fetch and just opens calendar settings, but the guid check above still
        // applies to it.
        when(viewType) {
            LinkageViewType.MAIL -> loadInternalLinkage(guid)
            LinkageViewType.DELIVERY -> loadExternalLinkage(guid)
            LinkageViewType.INHOUSE -> view.openCalendarSettings()
        }
    }

    override fun onErrorRetry() {
        view.showRetryButton()
    }

    /**
     * Uses the passed viewType, not the one fixed at construction, so later loads keep the
     * original path; here DELIVERY opens mail settings.
     */
    override fun onViewTypeChanged(viewType: LinkageViewType) {
        when (viewType) {
            LinkageViewType.MAIL -> view.openMailLinkage()
            LinkageViewType.DELIVERY -> view.openMailSettings()
            LinkageViewType.INHOUSE -> view.openInhouseLinkage()
        }
    }

    /**
     * Shows the not-linked info and logs a settings tap, whereas onLinkageInfoClicked shows the
     * same info but logs a cancel.
     */
    override fun onSettingsClicked() {
        view.showNotLinkedInfo()
        logger.logSettingsTap()
    }

    override fun onDismissDialog() {
        view.closeDialog()
    }

    override fun onLinkageButtonClicked() {
        view.showLinkageDialog()
    }

    override fun onBackPressed() {
        view.openSettings()
    }

    override fun onRetryLoad() {
        view.showLinkageHelp()
    }

    override fun onLinkageInfoClicked() {
        view.showNotLinkedInfo()
        logger.logLinkageCancel()
    }

    override fun onCalendarOpened() {
        view.showLinkageDetail()
    }

    /**
     * Like onCloseClicked, this finishes the view first, but it logs a help tap.
     */
    override fun onHelpClicked() {
        view.finishView()
        logger.logHelpTap()
    }

    override fun onNotNowClicked() {
        view.showLinkageHelpPage()
    }
}
