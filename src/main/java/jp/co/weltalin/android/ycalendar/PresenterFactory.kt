/*
 * Builds presenters for the app's screens and background tasks. Each method takes an Android
 * Application or Context, plus the view and logger the caller already holds. It passes them, along
 * with dependencies obtained from AppComponentFactory and ServiceProvider, into a single presenter
 * constructor, and returns the result typed as its contract interface. The object holds no fields,
 * so nothing is cached here: each call constructs a new presenter, and whether the repositories it
 * receives are shared depends on those two factories. Most methods carry @JvmStatic so Java can
 * call them statically; the others are reached through the object instance, which getInstance also
 * returns.
 */
package jp.co.weltalin.android.ycalendar

import android.app.Application
import android.content.Context

import app.ad2.AdDisplayView
import app.ad2.CalendarAdPresenter
import app.ad2.EventActionHandler
import app.ad2.EventMenuListener

import app.assist.AssistPresenter
import app.assist.AssistPresenterImpl
import app.assist.AssistView

import app.calendar.CalendarLogger
import app.calendar.CalendarScreenPresenter
import app.calendar.CalendarPresenter as CalendarScreenPresenterImpl
import app.calendar.CalendarView as CalendarScreenView
import app.calendar.MenuLogger
import app.calendar.MenuPresenter
import app.calendar.MenuPresenterImpl
import app.calendar.MenuView
import app.calendar.ScheduleDownloadPresenter
import app.calendar.ScheduleDownloadView
import app.calendar.ScheduleDownloader
import app.calendar.SettingsContract
import app.calendar.SettingsPresenter
import app.calendar.SettingsView
import app.calendar.TopView

import app.calendar.listener.CalendarActionCallbacks
import calendaraction.CalendarActionPresenter
import app.calendar.listener.CalendarView as CalendarActionView
import app.calendar.listener.CalendarViewCallbacks

import app.calendar.list.CalendarErrorListener
import app.calendar.list.CalendarView as CalendarListPresenter
import app.calendar.list.CalendarPresenter as CalendarListPresenterImpl
import app.calendar.list.CalendarListView

import app.calendar3.CalendarPresenterImpl
import app.calendar3.CalendarView
import app.calendar3.LogSender

import app.calendar.info.HolidayRepository
import app.calendar.info.RokuyoRepository

import app.calendar.prefs.AlarmCanceller
import app.calendar.prefs.SettingValueReader
import app.calendar.prefs.SettingsMigrator

import app.calendar.sheet.StampPanelEventListener
import app.calendar.sheet.StampPanelPresenter
import app.calendar.sheet.StampPanelView
import app.calendar.sheet.StampPresenter

import app.promotion.PromotionView

import app.random.bounded.RandomIntSource

import app.report.EventReporter

import app.sidebar.SidebarAdLogger

import app.stamp.select.SelectStampPresenter
import app.stamp.select.SelectStampView
import app.stamp.select.StampCategoryListener
import app.stamp.select.StampPickerView
import app.stamp.select.StampSelectListener
import app.stamp.select.StampSelectPresenter

import app.sync.SyncScheduler
import app.sync.SyncTask
import app.sync.SyncTaskImpl

import app.transition.TransitionInfo

import app.tutorial.presenter.TutorialPresenter
import app.tutorial.presenter.TutorialPresenterContract
import app.tutorial.presenter.TutorialView

import help.presenter.HelpPresenter

import linkage.calendar.LinkageCalendarPresenter
import linkage.calendar.LinkageLogger
import linkage.calendar.LinkagePresenter
import linkage.calendar.LinkageView
import linkage.calendar.LinkageViewType

import servicesetting.EventCalendarGroupPresenter
import servicesetting.ServiceListView
import servicesetting.ServicePresenterContract
import servicesetting.ServicePresenterImp
import servicesetting.ServicePresenterImpl
import servicesetting.ServiceSettingView

import sync.presenter.SyncPresenter
import sync.presenter.SyncContract
import sync.presenter.SyncView

import theme.settings.ThemeHelper

import weather.client.WeatherClient

import fenbetia.MigrationView
import fenbetia.MigrationPresenter
import fenbetia.MigrationSchedule
import fenbetia.MigrationLogger

import scheduler.ResourceProvider
import scheduler.SchedulerProvider

import app.permission.exactalarm.ExactAlarmLauncher
import app.permission.exactalarm.ExactAlarmPresenter
import app.permission.exactalarm.ExactAlarmView
import app.permission.exactalarm.PermissionPresenterImpl

import line.LineLogger
import line.LinePresenter
import line.LineView

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.presentation.calendar.AdView
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarEventLogger
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarPresenter
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import jp.co.weltalin.android.ycalendar.presentation.calendar.guide.CalendarGuideContract
import jp.co.weltalin.android.ycalendar.presentation.calendar.guide.GuidePresenter
import jp.co.weltalin.android.ycalendar.presentation.calendar.sidebar.CalendarSidebarContract
import jp.co.weltalin.android.ycalendar.presentation.calendar.sidebar.SidebarPresenter
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarGroupDetailListener
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.GroupDetailPresenter
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.GroupDetailView
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrencePresenter
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrencePresenterImpl
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrenceView
import jp.co.weltalin.android.ycalendar.sync.promotion.PromotionPresenter
import jp.co.weltalin.android.ycalendar.sync.promotion.PromotionLogger
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionPresenter

/**
 * プレゼンターのインスタンスを返すためのクラスです。
 */
object PresenterFactory {

    /** The factory itself, for callers that reach it through an instance. */
    @JvmStatic
    fun getInstance(): PresenterFactory = this

    /**
     * プレゼンターを生成します。
     *
     * @param view ビュー
     * @param applicationContext コンテキスト
     * @return プレゼンター
     */
    @JvmStatic
    fun createMonthCalendarPresenter(view: TutorialView,
                                     applicationContext: Context): TutorialPresenterContract {
        // Builds a TutorialPresenter returned as TutorialPresenterContract. The tracker and log
        // repository come from no-argument factory calls and the other repositories from the given
        // context. The last two arguments are the ad reporter and ad visibility services from
        // ServiceProvider, and no clock from createDefaultClock is passed.
        return TutorialPresenter(view,
                AppComponentFactory.createAdjustTracker(),
                AppComponentFactory.createSearchRepository(applicationContext),
                AppComponentFactory.createStorageRepository(applicationContext),
                AppComponentFactory.createRemoteConfigRepository(applicationContext),
                AppComponentFactory.createEventRepository(applicationContext),
                AppComponentFactory.createAlarmRepository(applicationContext),
                AppComponentFactory.createLogRepository(),
                ServiceProvider.createAdReporter(applicationContext),
                ServiceProvider.createAdVisibility(applicationContext)
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createWeekCalendarPresenter(applicationContext: Context, view: SyncView): SyncContract {
        // Wires a SyncPresenter returned as SyncContract. SettingsMigrator and SyncScheduler are
        // built right here from the same context instead of coming from AppComponentFactory, and
        // the clock comes from createDefaultClock below. The view is this method's second
        // parameter but the constructor's first argument.
        return SyncPresenter(view,
                ServiceProvider.createAdEventSender(applicationContext),
                AppComponentFactory.createSearchRepository(applicationContext),
                AppComponentFactory.createRemoteConfigRepository(applicationContext),
                SettingsMigrator(applicationContext),
                createDefaultClock(),
                SyncScheduler(applicationContext))
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createAssistPresenter(application: Application, view: AssistView): AssistPresenter {
        // Only the ad module, built from the Application rather than a plain Context, is injected
        // beside the view; AssistPresenterImpl receives nothing else from this factory.
        return AssistPresenterImpl(view, ServiceProvider.createAdModule(application))
    }

    /**
     * ガイド画面プレゼンターを生成します。
     *
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @param logSender ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createGuidePresenter(applicationContext: Context,
                             view: CalendarGuideContract,
                             logSender: EventReporter): GuidePresenter {
        // The caller supplies both the view and the EventReporter, and the factory adds only the
        // search repository, so GuidePresenter gets no clock or ad dependency from here.
        return GuidePresenter(view, logSender,
                AppComponentFactory.createSearchRepository(applicationContext))
    }

    /**
     * プレゼンターを返します。
     *
     * @param view ビュー
     * @param logSender ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createSyncPresenter(view: CalendarView, logSender: LogSender): app.calendar3.CalendarPresenter {
        // The return type is written fully qualified because the simple name CalendarPresenter is
        // bound by import to the presentation.calendar class used in createCalendarPresenter.
        // CalendarPresenterImpl from app.calendar3 needs only the view and log sender, so no
        // context is required.
        return CalendarPresenterImpl(view, logSender)
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param view ビュー
     * @param logSender ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createHomePresenter(application: Application,
                            view: CalendarListView,
                            logSender: CalendarErrorListener): CalendarListPresenter {
        // CalendarListPresenter and CalendarListPresenterImpl are import aliases for
        // app.calendar.list.CalendarView and app.calendar.list.CalendarPresenter, so this returns
        // the list package's presenter under its CalendarView type. The ad module takes the
        // Application itself, every other context-based dependency takes
        // application.applicationContext, and WeatherClient is constructed here rather than
        // fetched from a factory.
        return CalendarListPresenterImpl(view,
                logSender,
                AppComponentFactory.createLogRepository(),
                ServiceProvider.createAdModule(application),
                AppComponentFactory.createDeviceRepository(application.applicationContext),
                AppComponentFactory.createThemeRepository(application.applicationContext),
                AppComponentFactory.createBadgeRepository(application.applicationContext),
                AppComponentFactory.createDataRepository(application.applicationContext),
                ServiceProvider.createAdReporter(application.applicationContext),
                WeatherClient(application.applicationContext),
                createDefaultClock()
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param view ビュー
     * @param logSender ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createSettingsPresenter(application: Application,
                                view: CalendarActionView,
                                logSender: CalendarViewCallbacks): CalendarActionCallbacks {
        // CalendarActionView aliases app.calendar.listener.CalendarView; the presenter itself is
        // calendaraction.CalendarActionPresenter, returned as CalendarActionCallbacks. Of its
        // seventeen arguments, createAdModule, createAdSync and ThemeHelper receive the
        // Application, createLogRepository receives nothing, and the remaining context-based ones
        // receive applicationContext. Arguments are positional, so a new dependency must sit at
        // the same index as its constructor parameter.
        return CalendarActionPresenter(view, logSender,
                ServiceProvider.createAdModule(application),
                AppComponentFactory.createDataRepository(application.applicationContext),
                AppComponentFactory.createImageLoader(application.applicationContext),
                AppComponentFactory.createLogRepository(),
                ServiceProvider.createAdTracker(application.applicationContext),
                AppComponentFactory.createDeviceRepository(application.applicationContext),
                AppComponentFactory.createLocationRepository(application.applicationContext),
                ServiceProvider.createAdSync(application),
                AppComponentFactory.createBadgeRepository(application.applicationContext),
                AppComponentFactory.createSubscriptionRepository(application.applicationContext),
                WeatherClient(application.applicationContext),
                SettingValueReader(application.applicationContext),
                ServiceProvider.createAdReporter(application.applicationContext),
                ThemeHelper(application),
                createDefaultClock())
    }

    /**
     * カレンダー画面プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @param logger ロガー
     * @param eventListAdHandler イベントリストの広告ハンドラ
     * @return プレゼンター
     */
    @JvmStatic
    fun createCalendarPresenter(application: Application,
                                view: CalendarView2,
                                logger: CalendarEventLogger, eventListAdHandler: AdView): CalendarPresenter {
        // Here the simple name CalendarPresenter is the presentation.calendar class, used as both
        // constructor and return type. With twenty-five arguments this is the widest wiring in the
        // object: view, logger and ad handler, then six ServiceProvider ad services, then
        // repositories, then the ad reporter, AlarmCanceller, ThemeHelper and the clock. The
        // remote config, calendar, location and alarm repositories and the ad reporter receive the
        // Application while their siblings receive applicationContext; both compile because
        // Application is a Context.
        return CalendarPresenter(view, logger, eventListAdHandler, ServiceProvider.createAdModule(application),
                ServiceProvider.createAdRequester(application.applicationContext),
                ServiceProvider.createAdEventSender(application.applicationContext),
                ServiceProvider.createAdSettings(application.applicationContext),
                ServiceProvider.createAdConfig(application.applicationContext),
                ServiceProvider.createAdSchedule(application.applicationContext),
                AppComponentFactory.createCalendarSyncRepository(application.applicationContext),
                AppComponentFactory.createSearchRepository(application.applicationContext),
                AppComponentFactory.createStorageRepository(application.applicationContext),
                AppComponentFactory.createLogRepository(),
                AppComponentFactory.createRemoteConfigRepository(application),
                AppComponentFactory.createEventRepository(application.applicationContext),
                AppComponentFactory.createMessageRepository(application.applicationContext),
                AppComponentFactory.createCalendarRepository(application),
                AppComponentFactory.getNoOpHandler(),
                AppComponentFactory.createLocationRepository(application),
                AppComponentFactory.createAlarmRepository(application),
                AppComponentFactory.createSubscriptionRepository(application.applicationContext),
                ServiceProvider.createAdReporter(application),
                AlarmCanceller(application),
                ThemeHelper(application),
                createDefaultClock()
        )
    }

    /**
     * サイドバー画面プレゼンターを生成します。
     *
     * @param applicationContext アプリケーションクラス
     * @param view ビュー
     * @param logger ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createSidebarPresenter(applicationContext: Application,
                               view: CalendarSidebarContract,
                               logger: SidebarAdLogger): SidebarPresenter {
        // The parameter named applicationContext is typed Application: createAdModule gets it
        // directly, while the tertiary ad service, ad requester and display-info provider get its
        // applicationContext.
        return SidebarPresenter(view, logger,
                ServiceProvider.createTertiaryAdService(applicationContext.applicationContext),
                ServiceProvider.createAdModule(applicationContext),
                ServiceProvider.createAdRequester(applicationContext.applicationContext),
                AppComponentFactory.createDisplayInfoProvider(applicationContext.applicationContext),
                createDefaultClock()
        )
    }

    /**
     * イベントカレンダー画面プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @param serviceId サービスID
     * @param groups グループ
     * @return プレゼンター
     */
    @JvmStatic
    fun createEventListPresenter(application: Application,
                                 view: GroupDetailView,
                                 serviceId: EventCalendarServiceMaster.ServiceId,
                                 groups: List<EventCalendarServiceMaster.Group>): EventCalendarGroupDetailListener {
        // serviceId and groups pass straight through, right after the view, in the order received.
        // This method neither filters nor copies the list, so an empty list reaches
        // GroupDetailPresenter as it is.
        return GroupDetailPresenter(view, serviceId,
                groups,
                AppComponentFactory.createCalendarRepository(application),
                ServiceProvider.createAdModule(application),
                createDefaultClock(),
                AppComponentFactory.createEventRepository(application.applicationContext),
                AppComponentFactory.createRemoteConfigRepository(application.applicationContext),
                AppComponentFactory.createAdjustTracker()
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createMapPresenter(application: Application,
                           view: ServiceSettingView): EventCalendarGroupPresenter {
        // Builds ServicePresenterImpl, a different class from the ServicePresenterImp used by
        // createRoutePresenter below. This one needs only the calendar repository and the ad
        // module, both built from the Application.
        return ServicePresenterImpl(view,
                AppComponentFactory.createCalendarRepository(application),
                ServiceProvider.createAdModule(application)
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createRoutePresenter(application: Application, view: ServiceListView): ServicePresenterContract {
        // ServicePresenterImp takes the clock second and an ad cache source last. The cache source
        // is built from applicationContext, while the other two factory calls get the Application.
        return ServicePresenterImp(view,
                AppComponentFactory.createCalendarRepository(application),
                createDefaultClock(),
                ServiceProvider.createAdModule(application),
                ServiceProvider.createAdCacheSource(application.applicationContext)
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param view ビュー
     * @param logger ロガー
     * @param viewType ビューの種類
     * @return プレゼンター
     */
    @JvmStatic
    fun createPagerPresenter(application: Application,
                             view: LinkageView,
                             logger: LinkageLogger,
                             viewType: LinkageViewType): LinkagePresenter {
        // viewType is forwarded as the third argument and this method does not branch on it, so
        // every LinkageViewType gets the same dependency set. The ad config is the only
        // ServiceProvider service besides the ad module.
        return LinkageCalendarPresenter(view, logger, viewType,
                AppComponentFactory.createCalendarRepository(application),
                createDefaultClock(),
                ServiceProvider.createAdModule(application),
                AppComponentFactory.createEventRepository(application.applicationContext),
                AppComponentFactory.createRemoteConfigRepository(application.applicationContext),
                ServiceProvider.createAdConfig(application.applicationContext))
    }

    /**
     * 繰り返し設定のプレゼンターを生成します。
     *
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createRecurrencePresenter(view: RecurrenceView): RecurrencePresenter {
        // Only the view is needed: RecurrencePresenterImpl receives no context, repository or
        // clock from this factory.
        return RecurrencePresenterImpl(view)
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @param logSender ロガー
     * @param transitionInfo 画面遷移情報
     * @return プレゼンター
     */
    @JvmStatic
    fun createTransitionPresenter(application: Application,
                                  view: ExactAlarmView,
                                  logSender: ExactAlarmLauncher,
                                  transitionInfo: TransitionInfo): ExactAlarmPresenter {
        // transitionInfo is passed last, after the calendar and notification repositories,
        // following the PermissionPresenterImpl parameter order.
        return PermissionPresenterImpl(view, logSender,
                AppComponentFactory.createCalendarRepository(application),
                AppComponentFactory.createNotificationRepository(application),
                transitionInfo
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーションクラス
     * @param view ビュー
     * @param logSender ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createNotificationPresenter(application: Application, view: AdDisplayView,
                                    logSender: EventMenuListener): EventActionHandler {
        // CalendarAdPresenter, returned as EventActionHandler, gets the secondary ad service
        // instead of the ad module used elsewhere, and every context-based dependency here uses
        // applicationContext.
        return CalendarAdPresenter(view, logSender,
                ServiceProvider.createSecondaryAdService(application.applicationContext),
                AppComponentFactory.createDataRepository(application.applicationContext),
                AppComponentFactory.createDeviceRepository(application.applicationContext),
                createDefaultClock()
        )
    }

    /**
     * Supplies the SchedulerProvider that many presenters here take. Because the object keeps no
     * field, each call yields whatever ResourceProvider() returns at that moment rather than a
     * stored instance.
     */
    @JvmStatic
    fun createDefaultClock(): SchedulerProvider {
        // Changing the implementation returned here changes the clock for every presenter built
        // through createDefaultClock, but not for createWidgetPresenter, which calls
        // ResourceProvider() directly.
        return ResourceProvider()
    }

    /**
     * プレゼンターを生成します。
     *
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createBannerPresenter(view: SelectStampView): StampSelectListener {
        // StampSelectPresenter, returned as StampSelectListener, depends on the view alone.
        return StampSelectPresenter(view)
    }

    /**
     * プレゼンターを生成します。
     *
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createAdPresenter(applicationContext: Context, view: StampPickerView): StampCategoryListener {
        // SelectStampPresenter, returned as StampCategoryListener, gets an ad event sender from
        // the plain Context plus a clock from createDefaultClock, so no Application is required.
        return SelectStampPresenter(view,
                ServiceProvider.createAdEventSender(applicationContext),
                createDefaultClock())
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @param logger ロガー
     * @return プレゼンター
     */
    @JvmStatic
    internal fun createLoginPresenter(application: Application, applicationContext: Context,
                             view: TopView, logger: SettingsView): SettingsContract {
        // internal limits this to callers in the same module. The Application goes to the calendar
        // repository, the holiday and rokuyo getInstance repositories, and the ad module; the
        // data, analytics, event, storage and remote config repositories use applicationContext.
        // The TopView is passed first and the parameter named logger, typed SettingsView, second.
        return SettingsPresenter(view, logger,
                AppComponentFactory.createDataRepository(applicationContext),
                AppComponentFactory.createAnalyticsRepository(applicationContext),
                AppComponentFactory.createEventRepository(applicationContext),
                AppComponentFactory.createStorageRepository(applicationContext),
                AppComponentFactory.createRemoteConfigRepository(applicationContext),
                AppComponentFactory.createCalendarRepository(application),
                HolidayRepository.getInstance(application),
                RokuyoRepository.getInstance(application),
                ServiceProvider.createAdModule(application))
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @param logger ロガー
     * @return プレゼンター
     */
    @JvmStatic
    internal fun createBackupPresenter(application: Application, applicationContext: Context,
                              view: MenuView, logger: MenuLogger): MenuPresenter {
        // Also internal. MenuPresenterImpl receives four ServiceProvider ad services first, then
        // repositories. Only createCalendarRepository uses the Application, and createAdLoader
        // takes no context. Since arguments are positional, the order must track the constructor's
        // parameter list.
        return MenuPresenterImpl(view, logger,
                ServiceProvider.createAdSettings(applicationContext),
                ServiceProvider.createAdConfig(applicationContext),
                ServiceProvider.createAdReporter(applicationContext),
                ServiceProvider.createAdTracker(applicationContext),
                AppComponentFactory.createEventRepository(applicationContext),
                AppComponentFactory.createImageLoader(applicationContext),
                AppComponentFactory.createAdLoader(),
                AppComponentFactory.createCalendarSyncRepository(applicationContext),
                AppComponentFactory.createSearchRepository(applicationContext),
                AppComponentFactory.createCalendarRepository(application),
                AppComponentFactory.createAlarmRepository(applicationContext)
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @param logger ロガー
     * @return プレゼンター
     */
    @JvmStatic
    fun createRestorePresenter(application: Application, applicationContext: Context,
                               view: CalendarScreenView,
                               logger: CalendarLogger): CalendarScreenPresenter {
        // CalendarScreenView and CalendarScreenPresenterImpl alias app.calendar.CalendarView and
        // app.calendar.CalendarPresenter, keeping them apart from the calendar3 and list classes
        // of the same simple names. Beyond the view and logger, the presenter gets only the search
        // and calendar repositories.
        return CalendarScreenPresenterImpl(view, logger,
                AppComponentFactory.createSearchRepository(applicationContext),
                AppComponentFactory.createCalendarRepository(application))
    }

    /**
     * プレゼンターを生成します。
     *
     * @param view ビュー
     * @param application アプリケーション
     * @return プレゼンター
     */
    @JvmStatic
    fun createWelcomePresenter(view: ScheduleDownloadView,
                               application: Application): ScheduleDownloadPresenter {
        // ScheduleDownloader is the ScheduleDownloadPresenter built here, and its only dependency
        // beyond the view is the ad module. In this method's parameters the view comes before the
        // Application.
        return ScheduleDownloader(view,
                ServiceProvider.createAdModule(application))
    }

    /**
     * 同期のプロモーション画面プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param view ビュー
     * @param logger ロガー
     * @param applicationContext コンテキスト
     * @param transitionInfo 画面遷移情報
     * @return プレゼンター
     */
    @JvmStatic
    fun createPromotionPresenter(application: Application,
                                 view: PromotionView, logger: PromotionLogger,
                                 applicationContext: Context,
                                 transitionInfo: TransitionInfo): SyncPromotionPresenter {
        // transitionInfo goes in sixth, between the storage and calendar repositories, so its slot
        // follows PromotionPresenter's parameter order rather than this method's.
        // createPreferenceRepository takes no context, and the Application is used only for the
        // calendar repository and the ad module.
        return PromotionPresenter(view, logger,
                AppComponentFactory.createEventRepository(applicationContext),
                AppComponentFactory.createCacheRepository(applicationContext),
                AppComponentFactory.createStorageRepository(applicationContext),
                transitionInfo,
                AppComponentFactory.createCalendarRepository(application),
                AppComponentFactory.createRemoteConfigRepository(applicationContext),
                AppComponentFactory.createSyncRepository(applicationContext),
                AppComponentFactory.createSearchRepository(applicationContext),
                AppComponentFactory.createPreferenceRepository(),
                ServiceProvider.createAdModule(application)
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @param view ビュー
     * @return プレゼンター
     */
    @JvmStatic
    fun createWidgetPresenter(application: Application, view: app.sync.SyncView): SyncTask {
        // The view is not first here: SyncTaskImpl takes it sixth, after the ad module, three
        // repositories and a ResourceProvider made inline instead of through createDefaultClock.
        // The view type is spelled app.sync.SyncView because SyncView alone refers to the
        // sync.presenter import.
        return SyncTaskImpl(ServiceProvider.createAdModule(application),
                AppComponentFactory.createRemoteConfigRepository(application.applicationContext),
                AppComponentFactory.createEventRepository(application.applicationContext),
                AppComponentFactory.createSearchRepository(application.applicationContext),
                ResourceProvider(),
                view,
                AppComponentFactory.createLogRepository()
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @return プレゼンター
     */
    fun createAccountPresenter(application: Application): MigrationSchedule {
        // This method lacks @JvmStatic, so Java code reaches it through the object instance.
        // MigrationSchedule gets no view: only the log repository, a RandomIntSource made here,
        // and the ad visibility and ad module services.
        return MigrationSchedule(
                AppComponentFactory.createLogRepository(),
                RandomIntSource(),
                ServiceProvider.createAdVisibility(application.applicationContext),
                ServiceProvider.createAdModule(application)
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param applicationContext コンテキスト
     * @param view ビュー
     * @param logSender ロガー
     * @return プレゼンター
     */
    fun createAccountViewPresenter(context: Context, view: MigrationView,
                                   promotionLogger: MigrationLogger): MigrationPresenter {
        // The parameters are context and promotionLogger. The view and logger pass straight
        // through, and both factories get the same plain Context, so no Application is needed.
        return MigrationPresenter(view, promotionLogger,
                AppComponentFactory.createEventRepository(context),
                ServiceProvider.createAdVisibility(context)
        )
    }

    fun createStampPanelPresenter(application: Application,
                             view: StampPanelView,
                             logSender: StampPanelEventListener): StampPanelPresenter {
        return StampPresenter(view,
                logSender,
                AppComponentFactory.createReminderRepository(application),
                AppComponentFactory.createEventHistoryRepository(application),
                SettingValueReader(application.applicationContext),
                createDefaultClock()
        )
    }

    /**
     * プレゼンターを生成します。
     *
     * @param application アプリケーション
     * @return プレゼンター
     */
    fun createStatusChecker(application: Application): HelpPresenter {
        // HelpPresenter takes no view at construction; its only dependency is the calendar
        // repository built from the Application.
        return HelpPresenter(
                AppComponentFactory.createCalendarRepository(application)
        )
    }

    /**
     * Needs neither Application nor Context: LinePresenter is built from the caller's view and
     * logger alone, and nothing from either factory is involved.
     */
    fun createHistoryPresenter(view: LineView,
                               logSender: LineLogger): LinePresenter {
        return LinePresenter(view, logSender)
    }


}
