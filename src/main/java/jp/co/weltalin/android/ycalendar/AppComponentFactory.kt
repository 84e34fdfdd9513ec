package jp.co.weltalin.android.ycalendar

import android.app.Application
import android.content.Context
import data.AccountRepositoryImpl
import app.calendar.sync3.AdRepository
import app.calendar.sync3.AdjustEventTracker
import app.calendar.sync3.AlarmSettingsRepository
import app.calendar.sync3.AnalyticsLogger
import app.calendar.sync3.AnnouncementRepository
import app.calendar.sync3.ApplicationInfoSource
import app.calendar.sync3.AuthRepository
import app.calendar.sync3.BannerDataSource
import app.calendar.sync3.CalendarInfoSource
import app.calendar.sync3.CalendarSettingsRepositoryImpl
import data.DateFormatter
import data.DensityConverter
import app.calendar.sync3.DeviceBuildInfoSource
import app.calendar.sync3.DevicePermissionAdapter
import app.calendar.sync3.DeviceTimeProvider
import data.DiaryRepository
import data.EventHistoryRepository
import app.calendar.sync3.EventSyncRepository
import app.calendar.sync3.ExternalCalendarRepository
import app.calendar.sync3.FortuneRepositoryImpl
import data.HolidayDataSource
import app.calendar.sync3.LegacyDataMigrator
import app.calendar.sync3.LinkageStatusRepository
import app.calendar.sync3.LocalSuggestRepository
import data.LocationHistoryRepository
import app.calendar.sync3.MapAppRepository
import app.calendar.sync3.MonthlyScheduleCache
import app.calendar.sync3.PreferenceDateStore
import app.calendar.sync3.PushNotificationAdapter
import app.calendar.sync3.ReferrerRepository
import data.SearchHistoryRepository
import app.calendar.sync3.ServicePreferenceStore
import app.calendar.sync3.StampCategoryRepository
import data.StartupRepositoryImpl
import data.StateRepositoryImpl
import app.calendar.sync3.SyncSettingsSource
import app.calendar.sync3.UserPreferenceSource
import data.WeatherRepository
import app.calendar.sync3.WidgetColorRepository
import app.calendar.sync3.WidgetUpdaterWrapper
import device.DeviceInfo
import device.PackageChecker
import domain.AccountRepository
import domain.AdLoader
import domain.AdProvider
import domain.AdjustTracker
import domain.AlarmRepository
import domain.AnalyticsRepository
import domain.BadgeRepository
import domain.CacheRepository
import app.calendar.data.CalendarRepository
import domain.CalendarSyncRepository
import domain.ClockProvider
import app.calendar.api.ColorRepository
import domain.ConfigRepository
import domain.DataRepository
import domain.DeviceRepository
import domain.DisplayInfoProvider
import app.calendar.api.EventRepository
import app.calendar.api.GeoRepository
import domain.ImageLoader
import domain.LaunchRepository
import domain.LogRepository
import domain.MessageRepository
import domain.NoOpHandler
import domain.NotificationRepository
import domain.PermissionRepository
import domain.PreferenceRepository
import domain.RegionRepository
import domain.ReminderRepository
import domain.RemoteConfigRepository
import domain.SessionRepository
import domain.SettingsRepository
import domain.StartupRepository
import domain.StateRepository
import domain.StorageRepository
import domain.SyncRepository
import domain.ThemeRepository
import domain.TransferHelper
import domain.UpdateRepository
import domain.UserPreferenceRepository
import domain.UserRepository
import app.calendar.info.BannerRepository
import app.calendar.info.CalendarInfoCache
import info.HolidayRepository
import app.calendar.info.RokuyoRepository
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.AdjustWrapper
import jp.co.weltalin.android.ycalendar.data.source.api.weather.AESCoderWrapperImpl
import login.LoginManager
import app.notification2.QuickToolNotifier
import app.calendar.prefs.AppVersionInfo
import app.calendar.prefs.ReadyChecker
import app.calendar.prefs.Refresher
import app.calendar.prefs.StatusChecker
import app.stamp2.SettingManager
import state.AppStateHolder
import app.storage.StorageSpaceInfo
import app.weather.XmlPullParserCreator
import widget.WidgetUpdater

/**
 * App module repository factory.
 * Creates the repository implementations behind the app's repository interfaces.
 */
object AppComponentFactory {

    /**
     * Arguments are passed by name, so their order here does not have to follow the constructor's
     * parameter order. Reordering these lines leaves the result unchanged.
     */
    @JvmStatic
    fun createSyncRepository(applicationContext: Context): SyncRepository {
        return LegacyDataMigrator(
            calendarDao = ApiProvider.getSecureStore(applicationContext),
            calendarRepository = ApiProvider.getNormalDao(applicationContext),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext),
            appPreferences = ApiProvider.getSecureKeyStore(applicationContext),
            folderStore = ApiProvider.getFolderDao(applicationContext),
            todoSearchStore = ApiProvider.getTaskDao(applicationContext),
            calendarInfoSource = ApiProvider.getReminderDao(applicationContext),
            localCalendarStore = ApiProvider.getTodoDao(applicationContext),
            externalCalendarSource = ApiProvider.getSyncStore(applicationContext),
            permissionChecker = ApiProvider.getInboxDao(applicationContext),
            deviceSettingsStore = ApiProvider.getCalendarSyncStore(applicationContext),
            todoRepository = ApiProvider.getEventCache(applicationContext),
            featureIntroStore = ApiProvider.getCacheStore(applicationContext)
        )
    }

    /**
     * The context is passed through as given, unlike createRemoteConfigRepository. Pass the
     * application context if the repository lives longer than the caller.
     */
    @JvmStatic
    fun createEventRepository(context: Context): EventRepository {
        val loginManager = LoginManager.getInstance(context)
        return AuthRepository(
            loginManager = loginManager,
            calendarPreferences = CalendarPreferences.getInstance(context),
            appPreferences = ApiProvider.getSecureKeyStore(context),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(context),
            timeZoneProvider = ApiProvider.getDeviceInfoStore()
        )
    }

    @JvmStatic
    fun createUserPreferenceRepository(applicationContext: Context): UserPreferenceRepository {
        return UserPreferenceSource(
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext),
            calendarPreferences = CalendarPreferences.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createSettingsRepository(applicationContext: Context): SettingsRepository {
        return SearchHistoryRepository(
            calendarDao = ApiProvider.getSecureStore(applicationContext)
        )
    }

    @JvmStatic
    fun createReminderRepository(applicationContext: Context): ReminderRepository {
        return StampCategoryRepository(
            calendarDao = ApiProvider.getSecureStore(applicationContext),
            todoSearchStore = ApiProvider.getNormalDao(applicationContext)
        )
    }

    @JvmStatic
    fun createGeoRepository(applicationContext: Context): GeoRepository {
        // Each call creates its own AESCoderWrapperImpl, BaseAPIAccessWrapperImpl,
        // XmlPullParserCreator and PackageChecker. None of them are shared with the instances
        // built in createUpdateRepository.
        return WeatherRepository(
            areaCodeApi = ApiProvider.getAreaCodeApi(applicationContext),
            weatherFileCache = ApiProvider.getWeatherApi(),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext),
            syncTokenStore = ApiProvider.getAppSettingsStore(applicationContext),
            stringPreferenceStore = ApiProvider.getAppStateStore(applicationContext),
            deviceStorageSource = ApiProvider.getPushNotificationPrefs(applicationContext),
            preferenceAreaSource = ApiProvider.getLocationSearchApi(applicationContext),
            weatherAreaRepository = ApiProvider.getLocationDataApi(applicationContext),
            packageChecker = SettingManager.getInstance(applicationContext),
            loginManager = LoginManager.getInstance(applicationContext),
            folderStore = ApiProvider.getLocalCalendarStore(),
            aesCoderWrapper = AESCoderWrapperImpl(),
            baseAPIAccessWrapper = BaseAPIAccessWrapperImpl(),
            xmlPullParserCreator = XmlPullParserCreator(),
            deviceInfoDataSource = PackageChecker(applicationContext)
        )
    }

    @JvmStatic
    fun createAdRepository(applicationContext: Context): AdProvider {
        return AdRepository(
            adSource = ApiProvider.getDetailAdApi(applicationContext),
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            accountManager = LoginManager.getInstance(applicationContext)
        )
    }

    /**
     * Needs no context. A new BannerDataSource and BannerRepository are created on every call.
     */
    @JvmStatic
    fun createAdLoader(): AdLoader {
        return BannerDataSource(bannerRepository = BannerRepository())
    }

    /**
     * This builds the same AdRepository type as createAdRepository. Only adSource differs, and the
     * cache and login manager come from the same getInstance calls.
     */
    @JvmStatic
    fun createTrackingRepository(applicationContext: Context): AdProvider {
        return AdRepository(
            adSource = ApiProvider.getMonthlyEventListAdApi(applicationContext),
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            accountManager = LoginManager.getInstance(applicationContext)
        )
    }

    /**
     * Same construction as createTrackingRepository, differing only in the ad source passed in.
     */
    @JvmStatic
    fun createFeedRepository(applicationContext: Context): AdProvider {
        return AdRepository(
            adSource = ApiProvider.getScheduleAddCompletionAdApi(applicationContext),
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            accountManager = LoginManager.getInstance(applicationContext)
        )
    }

    /**
     * Same construction as the other AdRepository factories, with the sidebar ad source.
     */
    @JvmStatic
    fun createTopicRepository(applicationContext: Context): AdProvider {
        return AdRepository(
            adSource = ApiProvider.getSidebarAdApi(applicationContext),
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            accountManager = LoginManager.getInstance(applicationContext)
        )
    }

    /**
     * Same construction as the other AdRepository factories, with the today-view ad source.
     */
    @JvmStatic
    fun createShareRepository(applicationContext: Context): AdProvider {
        return AdRepository(
            adSource = ApiProvider.getTodayViewAdApi(applicationContext),
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            accountManager = LoginManager.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createSessionRepository(applicationContext: Context): SessionRepository {
        return LinkageStatusRepository(
            linkageApi = ApiProvider.getLinkageApi(applicationContext),
            secureKeyStore = ApiProvider.getSecureKeyStore(applicationContext)
        )
    }

    fun createTransferHelper(applicationContext: Context): TransferHelper {
        return LocationHistoryRepository(
            secureStore = ApiProvider.getSecureStore(applicationContext)
        )
    }

    @JvmStatic
    fun createStateRepository(applicationContext: Context): StateRepository {
        return StateRepositoryImpl(
            appStateHolder = AppStateHolder.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createUserRepository(applicationContext: Context): UserRepository {
        return LocalSuggestRepository(
            localSuggestApi = ApiProvider.getLocalSuggestApi(applicationContext)
        )
    }

    @JvmStatic
    fun createNotificationRepository(applicationContext: Context): NotificationRepository {
        return DevicePermissionAdapter(
            stateStore = ApiProvider.getStateStore(applicationContext)
        )
    }

    @JvmStatic
    fun getNoOpHandler(): NoOpHandler {
        // Returns the MonthlyScheduleCache object itself. Every call yields the same instance, and
        // no context is needed.
        return MonthlyScheduleCache
    }

    @JvmStatic
    fun createAnalyticsRepository(applicationContext: Context): AnalyticsRepository {
        return WidgetUpdaterWrapper(widgetUpdater = WidgetUpdater(applicationContext))
    }

    @JvmStatic
    fun createBadgeRepository(applicationContext: Context): BadgeRepository {
        return DateFormatter(
            rokuyoRepository = RokuyoRepository.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createHolidayRepository(applicationContext: Context): ColorRepository {
        return WidgetColorRepository(
            todoRepository = ApiProvider.getNormalDao(applicationContext),
            stickerPreferences = ApiProvider.getUserSettingsStore(applicationContext)
        )
    }

    /**
     * StatusChecker and StorageSpaceInfo are built from the context exactly as passed. Nothing
     * here converts it to the application context.
     */
    @JvmStatic
    fun createCacheRepository(context: Context): CacheRepository {
        return SyncSettingsSource(
            calendarPreferences = CalendarPreferences.getInstance(context),
            settingsAware = StatusChecker(context),
            storageSpaceInfo = StorageSpaceInfo(context)
        )
    }

    /**
     * This takes the Application rather than a Context, so it can only be called where the
     * Application instance is at hand.
     */
    @JvmStatic
    fun createCalendarRepository(application: Application): CalendarRepository {
        // The event and user action loggers receive the Application itself. The push local store
        // instead receives application.getApplicationContext().
        return AnalyticsLogger(
            analyticsSuiteApi = ApiProvider.getAnalyticsSuiteApi(),
            eventLogger = ApiProvider.getEventLogger(application),
            customParameterBuilder = ApiProvider.getCustomParameterBuilder(),
            pageViewTracker = ApiProvider.getUserActionLogger(application),
            tokenProvider = ApiProvider.getPushLocalStore(application.getApplicationContext())
        )
    }

    /**
     * Needs no context. Each call wraps a fresh AdjustWrapper.
     */
    @JvmStatic
    fun createAdjustTracker(): AdjustTracker {
        return AdjustEventTracker(adjustWrapper = AdjustWrapper())
    }

    @JvmStatic
    fun createMessageRepository(applicationContext: Context): MessageRepository {
        return CalendarInfoSource(
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createCalendarSyncRepository(applicationContext: Context): CalendarSyncRepository {
        return AnnouncementRepository(
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            calendarPreferences = CalendarPreferences.getInstance(applicationContext)
        )
    }

    /**
     * The context is used as passed for all ten dependencies. It is not normalised to the
     * application context the way createRemoteConfigRepository does.
     */
    @JvmStatic
    fun createDataRepository(context: Context): DataRepository {
        return CalendarSettingsRepositoryImpl(
            calendarDao = ApiProvider.getSecureStore(context),
            calendarProviderDao = ApiProvider.getCalendarProviderApi(context),
            platformStateManager = ApiProvider.getStateStore(context),
            appPreferences = ApiProvider.getSecureKeyStore(context),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(context),
            stringPreferenceStore = ApiProvider.getAppStateStore(context),
            calendarPreferences = CalendarPreferences.getInstance(context),
            localCalendarStore = ApiProvider.getLocalCalendarStore(),
            preferenceAreaSource = ApiProvider.getLocationSearchApi(context),
            weatherAreaRepository = ApiProvider.getLocationDataApi(context)
        )
    }

    @JvmStatic
    fun createConfigRepository(applicationContext: Context): ConfigRepository {
        return ExternalCalendarRepository(
            calendarProviderDao = ApiProvider.getCalendarProviderApi(applicationContext),
            calendarDao = ApiProvider.getSecureStore(applicationContext),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext),
            platformStateManager = ApiProvider.getStateStore(applicationContext)
        )
    }

    /**
     * The concrete EventHistoryRepository type is returned directly, not an interface, so callers
     * depend on the implementation class.
     */
    @JvmStatic
    fun createEventHistoryRepository(applicationContext: Context): EventHistoryRepository {
        return EventHistoryRepository(
            calendarDao = ApiProvider.getSecureStore(applicationContext),
            calendarRepository = ApiProvider.getNormalDao(applicationContext)
        )
    }

    @JvmStatic
    fun createRemoteConfigRepository(context: Context): RemoteConfigRepository {
        // The parameter is shadowed by its application context, so every store below receives the
        // application-level context even when an Activity or Service is passed in.
        val context = context.applicationContext
        return EventSyncRepository(
            calendarDao = ApiProvider.getSecureStore(context),
            calendarRepository = ApiProvider.getNormalDao(context),
            scheduleApi = ApiProvider.getScheduleApi(context),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(context),
            appPreferences = ApiProvider.getSecureKeyStore(context),
            folderStore = ApiProvider.getLocalCalendarStore()
        )
    }

    @JvmStatic
    fun createDeviceRepository(applicationContext: Context): DeviceRepository {
        return HolidayDataSource(
            holidayRepository = HolidayRepository.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createPermissionRepository(applicationContext: Context): PermissionRepository {
        return ReferrerRepository(
            appStateProvider = ApiProvider.getInstallReferrerApi(applicationContext),
            calendarPreferences = CalendarPreferences.getInstance(applicationContext)
        )
    }

    /**
     * Needs no context. PushManager is obtained through its no-argument getInstance().
     */
    @JvmStatic
    fun createPreferenceRepository(): PreferenceRepository {
        return PushNotificationAdapter(pushManager = PushManager.getInstance())
    }

    @JvmStatic
    fun createLaunchRepository(applicationContext: Context): LaunchRepository {
        return PreferenceDateStore(
            timeProvider = ApiProvider.getUserSettingsStore(applicationContext)
        )
    }

    @JvmStatic
    fun createAccountRepository(applicationContext: Context): AccountRepository {
        return AccountRepositoryImpl(
            accountStore = ApiProvider.getAccountStore(applicationContext),
            accountApi = ApiProvider.getAccountApi(),
            loginManager = LoginManager.getInstance(applicationContext)
        )
    }

    /**
     * Needs no context. Each call constructs a new DeviceInfo.
     */
    @JvmStatic
    fun createClockProvider(): ClockProvider {
        return DeviceBuildInfoSource(deviceSettingsProvider = DeviceInfo())
    }

    /**
     * Needs no context. The device info store comes from ApiProvider without arguments.
     */
    @JvmStatic
    fun createLogRepository(): LogRepository {
        return DeviceTimeProvider(timeProvider = ApiProvider.getDeviceInfoStore())
    }

    @JvmStatic
    fun createImageLoader(applicationContext: Context): ImageLoader {
        return MapAppRepository(
            mapAppQuery = PackageChecker(applicationContext)
        )
    }

    @JvmStatic
    fun createUpdateRepository(applicationContext: Context): UpdateRepository {
        // New wrapper and PackageChecker instances are made per call, separate from those built
        // for createGeoRepository.
        return FortuneRepositoryImpl(
            fortuneFileDownloader = ApiProvider.getFortuneApi(),
            calendarPreferences = CalendarPreferences.getInstance(applicationContext),
            packageChecker = PackageChecker(applicationContext),
            deviceStorageSource = ApiProvider.getPushNotificationPrefs(applicationContext),
            baseAPIAccessWrapper = BaseAPIAccessWrapperImpl(),
            aesCoderWrapper = AESCoderWrapperImpl()
        )
    }

    @JvmStatic
    fun createDisplayInfoProvider(applicationContext: Context): DisplayInfoProvider {
        // The metrics come from the resources of the context passed in. Pass the application
        // context so the converter does not hold an Activity's resources.
        val display = applicationContext.getResources().getDisplayMetrics()
        return DensityConverter(display)
    }

    @JvmStatic
    fun createStorageRepository(applicationContext: Context): StorageRepository {
        return ApplicationInfoSource(appInfoQuery = PackageChecker(applicationContext))
    }

    @JvmStatic
    fun createThemeRepository(applicationContext: Context): ThemeRepository {
        return DiaryRepository(
            calendarDao = ApiProvider.getSecureStore(applicationContext)
        )
    }

    /**
     * This combines seven collaborators, four of which come from the same applicationContext.
     * CalendarPreferences and SettingManager are both obtained through getInstance.
     */
    @JvmStatic
    fun createAlarmRepository(applicationContext: Context): AlarmRepository {
        return AlarmSettingsRepository(
            alarmControl = CalendarPreferences.getInstance(applicationContext),
            notifier = QuickToolNotifier(applicationContext),
            settingsListener = ApiProvider.getAppInfoStore(applicationContext),
            refresher = Refresher(applicationContext),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext),
            quickToolNotification = SettingManager.getInstance(applicationContext),
            channelRegistry = ApiProvider.getNotificationApi(applicationContext)
        )
    }

    fun createRegionRepository(applicationContext: Context): RegionRepository {
        return ServicePreferenceStore(
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext)
        )
    }

    /**
     * The startup repository draws on both stores as well as the shared AppStateHolder,
     * CalendarInfoCache and CalendarPreferences instances. It therefore sees the same state
     * objects as the other factories that call those getInstance methods.
     */
    @JvmStatic
    fun createStartupRepository(applicationContext: Context): StartupRepository {
        return StartupRepositoryImpl(
            secureStore = ApiProvider.getSecureStore(applicationContext),
            scheduleSettingsStore = ApiProvider.getUserSettingsStore(applicationContext),
            readyChecker = ReadyChecker(applicationContext),
            appVersionInfo = AppVersionInfo(applicationContext),
            appStateHolder = AppStateHolder.getInstance(applicationContext),
            calendarInfoCache = CalendarInfoCache.getInstance(applicationContext),
            calendarPreferences = CalendarPreferences.getInstance(applicationContext)
        )
    }
}
