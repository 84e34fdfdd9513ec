/*
 * Builds the concrete implementations behind the app's calendar-facing interfaces and wires each
 * one to its stores, DAOs, API clients and singleton managers. A caller asks for an interface type
 * and gets back a newly constructed wrapper, so the choice of implementation and its collaborators
 * is made only here. Collaborators come from ApiProvider getters, getInstance lookups or direct
 * constructors. Whether any of them are shared between calls depends on those sources, not on this
 * factory. The object holds no state of its own, so its methods can be called in any order and any
 * number of times.
 */
package jp.co.weltalin.android.ycalendar

import android.app.Application
import android.content.Context
import app.calendar.api.AccountInfo
import app.calendar.api.AlarmController
import app.calendar.api.AppLifecycleHandler
import app.calendar.api.BadgeState
import app.calendar.api.BannerLoader
import app.calendar.api.CalendarViewModel
import app.calendar.api.ColorFilterState
import app.calendar.api.ColorRepository
import app.calendar.api.DateHolder
import app.calendar.api.DateLabelFormatter
import app.calendar.api.EventRepository
import app.calendar.api.EventSearchResult
import app.calendar.api.FolderRepository
import app.calendar.api.FortuneRepository
import app.calendar.api.GeoRepository
import app.calendar.api.GeoSearchApi
import app.calendar.api.KeywordSearchApi
import app.calendar.api.Lifecycle
import app.calendar.api.LinkageRepository
import app.calendar.api.MonthlyScheduleRepository
import app.calendar.api.NativeAdHolder
import app.calendar.api.PackageInfoRepository
import app.calendar.api.PermissionChecker
import app.calendar.api.ServiceIdStore
import app.calendar.api.SettingsHolder
import app.calendar.api.StampRepository
import app.calendar.api.StringHolder
import app.calendar.api.SyncController
import app.calendar.api.TagSelection
import app.calendar.api.TagStore
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.calendar.api.ZodiacProvider
import app.calendar.sync3.AppSettingsRepository
import app.calendar.sync3.CalendarInfoSource
import app.calendar.sync3.DiaryRepository
import app.calendar.sync3.EventHistoryRepository
import app.calendar.sync3.LocationRepository
import app.calendar.sync3.MonthlyViewStatusSource
import app.calendar.sync3.WeatherRepository
import calendar2.CalendarStateManager
import cybevio.CybevioManager
import app.calendar.sync3.AdRepository
import app.calendar.sync3.AdjustEventTracker
import app.calendar.sync3.AlarmSettingsRepository
import app.calendar.sync3.AnalyticsLogger
import app.calendar.sync3.AnnouncementRepository
import app.calendar.sync3.ApplicationInfoSource
import app.calendar.sync3.AuthRepository
import app.calendar.sync3.BannerDataSource
import app.calendar.sync3.CalendarSettingsRepositoryImpl
import app.calendar.sync3.DeviceBuildInfoSource
import app.calendar.sync3.DevicePermissionAdapter
import app.calendar.sync3.DeviceTimeProvider
import app.calendar.sync3.EventSyncRepository
import app.calendar.sync3.ExternalCalendarRepository
import app.calendar.sync3.FortuneRepositoryImpl
import app.calendar.sync3.LegacyDataMigrator
import app.calendar.sync3.LinkageStatusRepository
import app.calendar.sync3.LocalSuggestRepository
import app.calendar.sync3.MapAppRepository
import app.calendar.sync3.MonthlyScheduleCache
import app.calendar.sync3.PreferenceDateStore
import app.calendar.sync3.PushNotificationAdapter
import app.calendar.sync3.ReferrerRepository
import app.calendar.sync3.ServicePreferenceStore
import app.calendar.sync3.StampCategoryRepository
import app.calendar.sync3.SyncSettingsSource
import app.calendar.sync3.UserPreferenceSource
import app.calendar.sync3.WidgetColorRepository
import app.calendar.sync3.WidgetUpdaterWrapper
import device.DeviceInfo
import device.PackageChecker
import app.calendar.info.BannerRepository
import app.calendar.info.CalendarInfoCache
import app.calendar.info.RokuyoRepository
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.AdjustWrapper
import jp.co.weltalin.android.ycalendar.data.source.api.weather.AESCoderWrapperImpl
import app.notification2.QuickToolNotifier
import app.calendar.prefs.AppVersionInfo
import app.calendar.prefs.ReadyChecker
import app.calendar.prefs.Refresher
import app.calendar.prefs.StatusChecker
import app.stamp2.SettingManager
import app.storage.StorageSpaceInfo
import app.weather.XmlPullParserCreator

/**
 * App module repository factory.
 * Creates the repository implementations behind the app's repository interfaces.
 */
object AppComponentFactory {

    /**
     * The annotation lets Java callers reach this as a static method. It returns a
     * LegacyDataMigrator typed as AlarmController.
     */
    @JvmStatic
    fun createSyncRepository(applicationContext: Context): AlarmController {
        // Thirteen collaborators are passed by position, so their order must match the
        // constructor. Two parameters of the same type could be swapped without a compile error.
        return LegacyDataMigrator(
            ApiProvider.getSecureStore(applicationContext),
            ApiProvider.getNormalDao(applicationContext),
            ApiProvider.getUserSettingsStore(applicationContext),
            ApiProvider.getSecureKeyStore(applicationContext),
            ApiProvider.getFolderDao(applicationContext),
            ApiProvider.getTaskDao(applicationContext),
            ApiProvider.getReminderDao(applicationContext),
            ApiProvider.getTodoDao(applicationContext),
            ApiProvider.getSyncStore(applicationContext),
            ApiProvider.getInboxDao(applicationContext),
            ApiProvider.getCalendarSyncStore(applicationContext),
            ApiProvider.getEventCache(applicationContext),
            ApiProvider.getCacheStore(applicationContext)
        )
    }

    /**
     * Takes whatever Context the caller passes and hands it on unchanged, unlike the methods whose
     * parameter is named applicationContext.
     */
    @JvmStatic
    fun createEventRepository(context: Context): SyncController {
        // The login manager comes from CybevioManager's getInstance lookup and becomes
        // AuthRepository's first constructor argument.
        val loginManager = CybevioManager.getInstance(context)
        // getDeviceInfoStore takes no context, so that collaborator does not depend on the
        // caller's Context.
        return AuthRepository(
            loginManager,
            CalendarPreferences.getInstance(context),
            ApiProvider.getSecureKeyStore(context),
            ApiProvider.getUserSettingsStore(context),
            ApiProvider.getDeviceInfoStore()
        )
    }

    @JvmStatic
    fun createAlarmRepository(applicationContext: Context): TagSelection {
        // Combines the user settings store with CalendarPreferences, and both lookups use the same
        // context.
        return UserPreferenceSource(
            ApiProvider.getUserSettingsStore(applicationContext),
            CalendarPreferences.getInstance(applicationContext)
        )
    }

    /**
     * The return type is fully qualified because a class with the same simple name exists in
     * app.calendar.sync3, and that class is the one built below.
     */
    @JvmStatic
    fun createSettingsRepository(applicationContext: Context): app.calendar.api.SearchHistoryRepository {
        return app.calendar.sync3.SearchHistoryRepository(
            ApiProvider.getSecureStore(applicationContext)
        )
    }

    @JvmStatic
    fun createReminderRepository(applicationContext: Context): StampRepository {
        // Reads from the same secure store and normal DAO pair that createEventHistoryRepository
        // passes to EventHistoryRepository.
        return StampCategoryRepository(
            ApiProvider.getSecureStore(applicationContext),
            ApiProvider.getNormalDao(applicationContext)
        )
    }

    /**
     * Returns a WeatherRepository typed as GeoRepository. With fifteen arguments, it has the
     * largest dependency list in this factory.
     */
    @JvmStatic
    fun createGeoRepository(applicationContext: Context): GeoRepository {
        // AESCoderWrapperImpl, BaseAPIAccessWrapperImpl, XmlPullParserCreator and PackageChecker
        // are constructed anew on each call. The other collaborators come from ApiProvider or
        // getInstance.
        return WeatherRepository(
            ApiProvider.getAreaCodeApi(applicationContext),
            ApiProvider.getWeatherApi(),
            ApiProvider.getUserSettingsStore(applicationContext),
            ApiProvider.getAppSettingsStore(applicationContext),
            ApiProvider.getAppStateStore(applicationContext),
            ApiProvider.getPushNotificationPrefs(applicationContext),
            ApiProvider.getLocationSearchApi(applicationContext),
            ApiProvider.getLocationDataApi(applicationContext),
            SettingManager.getInstance(applicationContext),
            CybevioManager.getInstance(applicationContext),
            ApiProvider.getLocalCalendarStore(),
            AESCoderWrapperImpl(),
            BaseAPIAccessWrapperImpl(),
            XmlPullParserCreator(),
            PackageChecker(applicationContext)
        )
    }

    /**
     * This is the first of five NativeAdHolder builders. All five build AdRepository with the same
     * CalendarInfoCache and CybevioManager lookups and differ only in the ad API client.
     */
    @JvmStatic
    fun createAdRepository(applicationContext: Context): NativeAdHolder {
        // Uses the detail ad API as the slot-specific source.
        return AdRepository(
            ApiProvider.getDetailAdApi(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            CybevioManager.getInstance(applicationContext)
        )
    }

    /**
     * Needs no context, because BannerRepository is built with its no-argument constructor and
     * wrapped in a BannerDataSource.
     */
    @JvmStatic
    fun createAdLoader(): BannerLoader {
        return BannerDataSource(BannerRepository())
    }

    @JvmStatic
    fun createTrackingRepository(applicationContext: Context): NativeAdHolder {
        // Same AdRepository setup as createAdRepository, but fed by the monthly event list ad API.
        return AdRepository(
            ApiProvider.getMonthlyEventListAdApi(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            CybevioManager.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createFeedRepository(applicationContext: Context): NativeAdHolder {
        // Same wiring, with the ad API for the schedule-add completion slot.
        return AdRepository(
            ApiProvider.getScheduleAddCompletionAdApi(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            CybevioManager.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createTopicRepository(applicationContext: Context): NativeAdHolder {
        // Same wiring, with the sidebar ad API.
        return AdRepository(
            ApiProvider.getSidebarAdApi(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            CybevioManager.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createShareRepository(applicationContext: Context): NativeAdHolder {
        // Same wiring, with the today view ad API. Adding another slot means another method of
        // this shape with its own ApiProvider getter.
        return AdRepository(
            ApiProvider.getTodayViewAdApi(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            CybevioManager.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createSessionRepository(applicationContext: Context): LinkageRepository {
        // Pairs the linkage API with the secure key store.
        return LinkageStatusRepository(
            ApiProvider.getLinkageApi(applicationContext),
            ApiProvider.getSecureKeyStore(applicationContext)
        )
    }

    fun createTransferHelper(applicationContext: Context): app.calendar.api.LocationHistoryRepository {
        // The package prefix separates the sync3 implementation from the api interface of the same
        // simple name that is returned above.
        return app.calendar.sync3.LocationHistoryRepository(
            ApiProvider.getSecureStore(applicationContext)
        )
    }

    @JvmStatic
    fun createSubscriptionRepository(applicationContext: Context): TagStore {
        // Wraps the CalendarStateManager instance obtained through getInstance.
        return MonthlyViewStatusSource(
            CalendarStateManager.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createUserRepository(applicationContext: Context): KeywordSearchApi {
        // Wraps the local suggest API client and returns it as the KeywordSearchApi.
        return LocalSuggestRepository(
            ApiProvider.getLocalSuggestApi(applicationContext)
        )
    }

    @JvmStatic
    fun createNotificationRepository(applicationContext: Context): PermissionChecker {
        // Built on the state store, which createDataRepository and createConfigRepository also
        // take from getStateStore.
        return DevicePermissionAdapter(
            ApiProvider.getStateStore(applicationContext)
        )
    }

    /**
     * Takes no arguments and constructs nothing.
     */
    @JvmStatic
    fun getNoOpHandler(): MonthlyScheduleRepository {
        // MonthlyScheduleCache is referenced without a constructor call, so every call returns
        // that same object rather than a new instance.
        return MonthlyScheduleCache
    }

    @JvmStatic
    fun createAnalyticsRepository(applicationContext: Context): Lifecycle {
        // widget.WidgetUpdater is fully qualified because the imported name WidgetUpdater refers
        // to the app.calendar.api interface that createCalendarRepository returns.
        return WidgetUpdaterWrapper(widget.WidgetUpdater(applicationContext))
    }

    @JvmStatic
    fun createBadgeRepository(applicationContext: Context): app.calendar.api.DateFormatter {
        // The qualified name separates the sync3 DateFormatter from the api interface it is
        // returned as. It reads from the RokuyoRepository instance.
        return app.calendar.sync3.DateFormatter(
            RokuyoRepository.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createHolidayRepository(applicationContext: Context): ColorRepository {
        // Uses the normal DAO and user settings store pair, which LegacyDataMigrator and
        // EventSyncRepository also receive, here for widget colors.
        return WidgetColorRepository(
            ApiProvider.getNormalDao(applicationContext),
            ApiProvider.getUserSettingsStore(applicationContext)
        )
    }

    /**
     * The context is passed on as given to CalendarPreferences, StatusChecker and
     * StorageSpaceInfo.
     */
    @JvmStatic
    fun createCacheRepository(context: Context): BadgeState {
        return SyncSettingsSource(
            CalendarPreferences.getInstance(context),
            StatusChecker(context),
            StorageSpaceInfo(context)
        )
    }

    /**
     * This is the only builder that takes an Application. Two getters receive the Application
     * itself, and the push local store gets its application context.
     */
    @JvmStatic
    fun createCalendarRepository(application: Application): WidgetUpdater {
        // getAnalyticsSuiteApi and getCustomParameterBuilder take no context, so only the other
        // three collaborators depend on the Application passed in.
        return AnalyticsLogger(
            ApiProvider.getAnalyticsSuiteApi(),
            ApiProvider.getEventLogger(application),
            ApiProvider.getCustomParameterBuilder(),
            ApiProvider.getUserActionLogger(application),
            ApiProvider.getPushLocalStore(application.getApplicationContext())
        )
    }

    @JvmStatic
    fun createAdjustTracker(): AppLifecycleHandler {
        // Needs no context, and a new AdjustWrapper is created for each tracker.
        return AdjustEventTracker(AdjustWrapper())
    }

    @JvmStatic
    fun createMessageRepository(applicationContext: Context): EventSearchResult {
        // Reads through the CalendarInfoCache instance, the same lookup used by the ad,
        // announcement and settings builders.
        return CalendarInfoSource(
            CalendarInfoCache.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createCalendarSyncRepository(applicationContext: Context): SettingsHolder {
        // Combines CalendarInfoCache with CalendarPreferences.
        return AnnouncementRepository(
            CalendarInfoCache.getInstance(applicationContext),
            CalendarPreferences.getInstance(applicationContext)
        )
    }

    /**
     * The parameter is named context and reaches every getter unchanged, so an Activity context
     * passed here would reach the stores as it is.
     */
    @JvmStatic
    fun createDataRepository(context: Context): FolderRepository {
        // Ten positional arguments. getLocalCalendarStore is the only one of them that takes no
        // context.
        return CalendarSettingsRepositoryImpl(
            ApiProvider.getSecureStore(context),
            ApiProvider.getCalendarProviderApi(context),
            ApiProvider.getStateStore(context),
            ApiProvider.getSecureKeyStore(context),
            ApiProvider.getUserSettingsStore(context),
            ApiProvider.getAppStateStore(context),
            CalendarPreferences.getInstance(context),
            ApiProvider.getLocalCalendarStore(),
            ApiProvider.getLocationSearchApi(context),
            ApiProvider.getLocationDataApi(context)
        )
    }

    @JvmStatic
    fun createConfigRepository(applicationContext: Context): EventRepository {
        return ExternalCalendarRepository(
            ApiProvider.getCalendarProviderApi(applicationContext),
            ApiProvider.getSecureStore(applicationContext),
            ApiProvider.getUserSettingsStore(applicationContext),
            ApiProvider.getStateStore(applicationContext)
        )
    }

    @JvmStatic
    fun createEventHistoryRepository(applicationContext: Context): EventHistoryRepository {
        // EventHistoryRepository is imported from sync3 and used as both the return type and the
        // implementation, so no interface stands between caller and class.
        return EventHistoryRepository(
            ApiProvider.getSecureStore(applicationContext),
            ApiProvider.getNormalDao(applicationContext)
        )
    }

    @JvmStatic
    fun createRemoteConfigRepository(context: Context): app.calendar.api.ScheduleRepository {
        // Shadows the parameter with its application context, so every getter below receives the
        // application context even when the caller passes an Activity or Service context. The
        // original parameter cannot be reached after this line.
        val context = context.applicationContext
        // Six positional arguments. The schedule API is the one collaborator that no other builder
        // here uses.
        return EventSyncRepository(
            ApiProvider.getSecureStore(context),
            ApiProvider.getNormalDao(context),
            ApiProvider.getScheduleApi(context),
            ApiProvider.getUserSettingsStore(context),
            ApiProvider.getSecureKeyStore(context),
            ApiProvider.getLocalCalendarStore()
        )
    }

    @JvmStatic
    fun createDeviceRepository(applicationContext: Context): DateLabelFormatter {
        // Two HolidayRepository classes meet here: the sync3 one is the wrapper that is returned,
        // and the info one supplies the instance it wraps.
        return app.calendar.sync3.HolidayRepository(
            app.calendar.info.HolidayRepository.getInstance(applicationContext)
        )
    }

    @JvmStatic
    fun createPermissionRepository(applicationContext: Context): StringHolder {
        // Pairs the install referrer API with CalendarPreferences.
        return ReferrerRepository(
            ApiProvider.getInstallReferrerApi(applicationContext),
            CalendarPreferences.getInstance(applicationContext)
        )
    }

    /**
     * Returns the api DeviceInfo interface. The name is qualified because device.DeviceInfo is
     * imported for createClockProvider.
     */
    @JvmStatic
    fun createPreferenceRepository(): app.calendar.api.DeviceInfo {
        // Needs no context, because the push manager comes from its no-argument getInstance.
        return PushNotificationAdapter(PushManager.getInstance())
    }

    @JvmStatic
    fun createLaunchRepository(applicationContext: Context): DateHolder {
        // Backed only by the user settings store.
        return PreferenceDateStore(
            ApiProvider.getUserSettingsStore(applicationContext)
        )
    }

    @JvmStatic
    fun createWeatherRepository(applicationContext: Context): GeoSearchApi {
        // Combines the account store and the context-free account API with the CybevioManager
        // instance.
        return LocationRepository(
            ApiProvider.getAccountStore(applicationContext),
            ApiProvider.getAccountApi(),
            CybevioManager.getInstance(applicationContext)
        )
    }

    /**
     * Needs no context, and a new device.DeviceInfo is built and wrapped on each call.
     */
    @JvmStatic
    fun createClockProvider(): AccountInfo {
        return DeviceBuildInfoSource(DeviceInfo())
    }

    @JvmStatic
    fun createLogRepository(): TimeProvider {
        // Wraps the same context-free device info store that AuthRepository receives.
        return DeviceTimeProvider(ApiProvider.getDeviceInfoStore())
    }

    @JvmStatic
    fun createImageLoader(applicationContext: Context): PackageInfoRepository {
        // A new PackageChecker is built on each call, as in the geo, fortune and storage builders.
        return MapAppRepository(
            PackageChecker(applicationContext)
        )
    }

    @JvmStatic
    fun createUpdateRepository(applicationContext: Context): FortuneRepository {
        // Takes the same kinds of collaborator as createGeoRepository for API access, encoding and
        // package checks, each constructed fresh here.
        return FortuneRepositoryImpl(
            ApiProvider.getFortuneApi(),
            CalendarPreferences.getInstance(applicationContext),
            PackageChecker(applicationContext),
            ApiProvider.getPushNotificationPrefs(applicationContext),
            BaseAPIAccessWrapperImpl(),
            AESCoderWrapperImpl()
        )
    }

    @JvmStatic
    fun createDisplayInfoProvider(applicationContext: Context): app.calendar.api.DensityConverter {
        // The metrics are read from the application's resources at the moment of the call, not
        // from any Activity.
        val display = applicationContext.getResources().getDisplayMetrics()
        // The qualified sync3 DensityConverter is built from those metrics and returned as the api
        // interface.
        return app.calendar.sync3.DensityConverter(display)
    }

    @JvmStatic
    fun createStorageRepository(applicationContext: Context): ZodiacProvider {
        // ApplicationInfoSource reads through its own new PackageChecker.
        return ApplicationInfoSource(PackageChecker(applicationContext))
    }

    @JvmStatic
    fun createThemeRepository(applicationContext: Context): app.calendar.api.DiaryRepository {
        // DiaryRepository here is the imported sync3 class, while the return type names the api
        // interface explicitly.
        return DiaryRepository(
            ApiProvider.getSecureStore(applicationContext)
        )
    }

    @JvmStatic
    fun createLocationRepository(applicationContext: Context): ColorFilterState {
        // Seven positional arguments: CalendarPreferences, a newly constructed QuickToolNotifier
        // and Refresher, two ApiProvider stores, SettingManager and the notification API.
        return AlarmSettingsRepository(
            CalendarPreferences.getInstance(applicationContext),
            QuickToolNotifier(applicationContext),
            ApiProvider.getAppInfoStore(applicationContext),
            Refresher(applicationContext),
            ApiProvider.getUserSettingsStore(applicationContext),
            SettingManager.getInstance(applicationContext),
            ApiProvider.getNotificationApi(applicationContext)
        )
    }

    fun createRegionRepository(applicationContext: Context): ServiceIdStore {
        return ServicePreferenceStore(
            ApiProvider.getUserSettingsStore(applicationContext)
        )
    }

    @JvmStatic
    fun createSearchRepository(applicationContext: Context): CalendarViewModel {
        // AppVersionInfo and ReadyChecker are constructed fresh. The other five collaborators come
        // from ApiProvider getters or getInstance lookups.
        return AppSettingsRepository(
            ApiProvider.getSecureStore(applicationContext),
            ApiProvider.getUserSettingsStore(applicationContext),
            AppVersionInfo(applicationContext),
            ReadyChecker(applicationContext),
            CalendarStateManager.getInstance(applicationContext),
            CalendarInfoCache.getInstance(applicationContext),
            CalendarPreferences.getInstance(applicationContext)
        )
    }
}
