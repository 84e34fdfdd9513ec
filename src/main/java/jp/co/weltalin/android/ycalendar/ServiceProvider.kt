/*
 * Builds the service objects the schedule layer consumes. Each public function constructs an
 * implementation, fills it with collaborators fetched from AppComponentFactory at call time, and
 * returns it typed only as an interface from schedule.service. The object holds no fields and
 * caches nothing, so every call constructs a new top-level instance and the caller keeps it. Four
 * NativeAdProvider builders share one private helper and differ only in the NativeAdHolder they
 * pass, and two builders also take a sink from createEventSink. No call order is required; the
 * only input is a Context or an Application used to reach the repositories.
 */
package jp.co.weltalin.android.ycalendar

import android.app.Application
import android.content.Context
import app.calendar.api.NativeAdHolder
import app.background.AdRepositoryImpl
import app.background.CalendarDayInfoProvider
import app.background.CapyCampaignStateProvider
import app.background.DataMigrator
import app.background.EventCalendarServicePolicy
import app.background.FavoritesContractImpl
import app.background.FortuneUseCaseImpl
import app.background.LinkageServiceImpl
import app.background.MapContractImpl
import app.background.PopupDisplayPolicy
import app.background.ReviewPromptPolicy
import app.background.ScheduleRepositoryImpl
import app.background.SupportUrlProvider
import app.background.SyncSettingsAdapter
import app.background.UnreadAnnouncementManager
import app.background.WeatherAreaUpdater
import app.background.WidgetColorLoader
import app.calendar.info.CalendarInfoCache
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventComparator
import scheduler.ResourceProvider
import scheduler.SchedulerProvider
import schedule.service.CalendarDayProvider
import schedule.service.ConfirmDialog
import schedule.service.DailyScheduleView
import schedule.service.FavoritesContract
import schedule.service.FolderSelectContract
import schedule.service.LinkageContract
import schedule.service.MapContract
import schedule.service.NativeAdProvider
import schedule.service.PullRefreshContract
import schedule.service.ScheduleRepository
import schedule.service.ScreenContract
import schedule.service.SearchHistoryContract
import schedule.service.ServiceLinkView
import schedule.service.SupportUrlUseCase
import schedule.service.SwitchContract
import schedule.service.WeatherAreaContract
import schedule.service.WidgetSettingsSource

object ServiceProvider {
    @JvmStatic
    fun createPrimaryAdService(applicationContext: Context): NativeAdProvider {
        // The tracking repository serves as the NativeAdHolder here. The secondary, tertiary and
        // quaternary variants swap in the feed, topic and share repositories and are otherwise
        // identical.
        return createAdService(applicationContext, AppComponentFactory.createTrackingRepository(applicationContext))
    }

    @JvmStatic
    fun createSecondaryAdService(applicationContext: Context): NativeAdProvider {
        return createAdService(applicationContext, AppComponentFactory.createFeedRepository(applicationContext))
    }

    /**
     * Pairs the given holder with a storage repository that is requested from AppComponentFactory
     * on every call rather than reused by this object.
     */
    private fun createAdService(applicationContext: Context, adRepository: NativeAdHolder): NativeAdProvider {
        return AdRepositoryImpl(
            adRepository,
            AppComponentFactory.createStorageRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createTertiaryAdService(applicationContext: Context): NativeAdProvider {
        return createAdService(applicationContext, AppComponentFactory.createTopicRepository(applicationContext))
    }

    @JvmStatic
    fun createQuaternaryAdService(applicationContext: Context): NativeAdProvider {
        return createAdService(applicationContext, AppComponentFactory.createShareRepository(applicationContext))
    }

    @JvmStatic
    fun createAdLoader(applicationContext: Context): WidgetSettingsSource {
        // Callers see only WidgetSettingsSource, so WidgetColorLoader's own members are out of
        // reach without a cast.
        return WidgetColorLoader(AppComponentFactory.createHolidayRepository(applicationContext))
    }

    @JvmStatic
    fun createAdDisplayer(applicationContext: Context): CalendarDayProvider {
        // The data repository requested here is also requested separately by createAdTracker,
        // createAdModule, createAdRequester and createAdReporter, each with its own factory call.
        return CalendarDayInfoProvider(
            AppComponentFactory.createDataRepository(applicationContext),
            AppComponentFactory.createDeviceRepository(applicationContext)
        )
    }

    fun createAdCacheSource(applicationContext: Context): ServiceLinkView {
        // Built from a single collaborator, the region repository.
        return EventCalendarServicePolicy(AppComponentFactory.createRegionRepository(applicationContext))
    }

    @JvmStatic
    fun createAdTracker(applicationContext: Context): DailyScheduleView {
        // The log repository factory takes no Context, unlike the update and data repositories
        // passed beside it.
        return FortuneUseCaseImpl(
            AppComponentFactory.createUpdateRepository(applicationContext),
            AppComponentFactory.createDataRepository(applicationContext),
            AppComponentFactory.createLogRepository()
        )
    }

    @JvmStatic
    fun createAdSettings(applicationContext: Context): ScreenContract {
        return CapyCampaignStateProvider(
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createLaunchRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createAdConfig(applicationContext: Context): LinkageContract {
        // The event repository requested here is also requested by createAdStorage, createAdModule
        // and createAdRequester, each with its own call.
        return LinkageServiceImpl(
            AppComponentFactory.createSessionRepository(applicationContext),
            AppComponentFactory.createEventRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createAdStorage(applicationContext: Context): ConfirmDialog {
        // Five collaborators are passed by position, so their order must match DataMigrator's
        // constructor, with the remote config repository last.
        return DataMigrator(
            AppComponentFactory.createSyncRepository(applicationContext),
            AppComponentFactory.createEventRepository(applicationContext),
            AppComponentFactory.createLocationRepository(applicationContext),
            AppComponentFactory.createSearchRepository(applicationContext),
            AppComponentFactory.createRemoteConfigRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createAdSync(applicationContext: Context): SearchHistoryContract {
        // The message and alarm repositories are paired again in createAdVisibility, which adds a
        // log repository between them.
        return UnreadAnnouncementManager(
            AppComponentFactory.createMessageRepository(applicationContext),
            AppComponentFactory.createAlarmRepository(applicationContext)
        )
    }

    /**
     * Seven collaborators are passed, the last being a ResourceProvider from createEventSink. That
     * sink is a different instance from the one createAdModule receives, because each
     * createEventSink call constructs its own.
     */
    fun createAdRepositoryImpl(applicationContext: Context): MapContract {
        return MapContractImpl(
            AppComponentFactory.createStorageRepository(applicationContext),
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createTransferHelper(applicationContext),
            AppComponentFactory.createWeatherRepository(applicationContext),
            AppComponentFactory.createUserRepository(applicationContext),
            AppComponentFactory.createNotificationRepository(applicationContext),
            createEventSink()
        )
    }

    fun createAdSchedule(applicationContext: Context): SwitchContract {
        // CalendarInfoCache comes from its own getInstance call instead of AppComponentFactory,
        // and it is the only dependency in this object obtained that way.
        return ReviewPromptPolicy(
            AppComponentFactory.createAlarmRepository(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            AppComponentFactory.createLogRepository()
        )
    }

    /**
     * Takes an Application rather than a Context. The location, remote config and search
     * repositories receive the Application itself, while the others receive
     * application.applicationContext; both forms compile because Application is a Context.
     */
    @JvmStatic
    fun createAdModule(application: Application): ScheduleRepository {
        // Fifteen arguments are passed by position, so reordering them silently rewires any two
        // parameters of the same type. EventComparator is passed as an object reference rather
        // than constructed, and createEventSink adds a fresh sink as the last argument.
        return ScheduleRepositoryImpl(
            AppComponentFactory.createLocationRepository(application),
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createRemoteConfigRepository(application),
            AppComponentFactory.createEventRepository(application.applicationContext),
            AppComponentFactory.createStorageRepository(application.applicationContext),
            AppComponentFactory.createSearchRepository(application),
            AppComponentFactory.createConfigRepository(application.applicationContext),
            AppComponentFactory.createSubscriptionRepository(application.applicationContext),
            AppComponentFactory.getNoOpHandler(),
            AppComponentFactory.createAnalyticsRepository(application.applicationContext),
            AppComponentFactory.createDataRepository(application.applicationContext),
            AppComponentFactory.createSyncRepository(application.applicationContext),
            AppComponentFactory.createPreferenceRepository(),
            EventComparator,
            createEventSink()
        )
    }

    @JvmStatic
    fun createEventSink(): SchedulerProvider {
        return ResourceProvider()
    }

    @JvmStatic
    fun createAdRequester(applicationContext: Context): FolderSelectContract {
        // The event and data repositories are requested here in the same order createAdModule
        // passes them.
        return SyncSettingsAdapter(
            AppComponentFactory.createEventRepository(applicationContext),
            AppComponentFactory.createDataRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createAdEventSender(applicationContext: Context): FavoritesContract {
        // The search and alarm repositories are fetched with a Context and the log repository
        // without one, in the order FavoritesContractImpl's constructor declares them.
        return FavoritesContractImpl(
            AppComponentFactory.createSearchRepository(applicationContext),
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createReminderRepository(applicationContext),
            AppComponentFactory.createAlarmRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createAdReporter(applicationContext: Context): WeatherAreaContract {
        // Seven collaborators are passed by position, starting with the geo repository and ending
        // with the subscription repository; createAdModule requests the subscription repository
        // the same way.
        return WeatherAreaUpdater(
            AppComponentFactory.createGeoRepository(applicationContext),
            AppComponentFactory.createDataRepository(applicationContext),
            AppComponentFactory.createLocationRepository(applicationContext),
            AppComponentFactory.createStorageRepository(applicationContext),
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createWeatherRepository(applicationContext),
            AppComponentFactory.createSubscriptionRepository(applicationContext)
        )
    }

    @JvmStatic
    fun createAdMediator(application: Application): SupportUrlUseCase {
        return SupportUrlProvider(
            AppComponentFactory.createSearchRepository(application.applicationContext),
            AppComponentFactory.createClockProvider(),
            AppComponentFactory.createCalendarRepository(application)
        )
    }

    /**
     * The message, log and alarm repositories are passed in that order to PopupDisplayPolicy, and
     * the result is exposed only as PullRefreshContract.
     */
    fun createAdVisibility(applicationContext: Context): PullRefreshContract {
        return PopupDisplayPolicy(
            AppComponentFactory.createMessageRepository(applicationContext),
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createAlarmRepository(applicationContext)
        )
    }
}
