/*
 * Builds the data-layer objects behind AppComponentFactory's repositories, one @JvmStatic getter
 * per source. Most getters pass context.applicationContext on instead of the caller's context.
 * Some getters feed others: getSecureStore uses getSecureKeyStore, getFolderDao uses
 * getDeviceInfoStore, getLinkageApi and getScheduleApi use getUserSettingsStore, and
 * getLocationDataApi uses getLocationSearchApi. The only state held by this object is the lazily
 * built okHttpClient. Everything else is fetched from a getInstance or getOrCreate on each call,
 * or built anew where a constructor is called directly.
 */
package jp.co.weltalin.android.ycalendar

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.core.app.NotificationManagerCompat
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.calendar.prefs.CalendarFolderStore
import app.calendar.prefs.ColorLegacyTable
import app.calendar.prefs.DiaryLegacyTable
import app.calendar.prefs.LegacyAlarmMigrator
import app.calendar.prefs.ScheduleHistoryRepository
import app.calendar.prefs.SearchHistoryRepository
import app.calendar.prefs.SettingsStore
import app.calendar.prefs.StampCategoryRepository
import app.calendar.prefs.WidgetSettingsStore
import app.masterdata.MasterDataRepository
import app.normal.prefs.ScheduleSettingsStore
import app.normal.prefs.StringPreferenceStore
import app.secure.prefs.AppPreferences
import app.normal.prefs.SyncTokenStore
import app.settings.CalendarWeatherPref
import app.settings.CalendarWeatherPreferences
import folder.FolderStore
import app.stamp2.DbManager
import cybevio.CybevioManager
import database.ScheduleService
import device.AlarmScheduler
import device.Clock
import device.DeviceIdProvider
import device.ExactAlarmPermission
import device.FileDirectory
import device.NotificationSettings
import device2.DeviceStorageSource
import device2.NotificationChannels
import device2.PermissionChecker
import device2.SettingsListener
import device2.TimeZoneProvider
import device2.TokenProvider
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.data.source.api.OkHttpFactory
import jp.co.weltalin.android.ycalendar.data.source.api.RetrofitFactory
import jp.co.weltalin.android.ycalendar.data.source.api.installreferrer.InstallReferrerApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.LinkageApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.LinkageCalendarRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.location.GeoCodeApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.location.LocalSuggestApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.location.LocalSuggestRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.location.ReverseGeocoderRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.log.CustomParameterBuilder
import jp.co.weltalin.android.ycalendar.data.source.api.log.UserActionLoggerApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.log.UserActionLoggerWrapper
import jp.co.weltalin.android.ycalendar.data.source.api.log.YahooAnalyticsApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.log.YahooAnalyticsSuiteApiImpl
import jp.co.weltalin.android.yas.core.AnalyticsSuite
import jp.co.weltalin.android.yas.yaplugin.AnalyticsPlugin
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.EventCalendarRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.EventsRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.FolderRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.FoldersRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.ScheduleApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.ScheduleJsonAdapterCreator
import jp.co.weltalin.android.ycalendar.data.source.api.weather.AreaCodeApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.weather.AreaCodeRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.weather.HttpConnWrapperImpl
import jp.co.weltalin.android.ycalendar.data.source.api.weather.WeatherApiImpl
import jp.co.weltalin.android.ycalendar.data.source.db.normal.NormalRoomDatabase
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureDatabaseProvider
import analytics.AnalyticsSuiteApi
import analytics.EventLogger
import analytics.PageViewTracker
import calendar.CalendarEventStore
import com.android.installreferrer.api.InstallReferrerClient
import okhttp3.OkHttpClient
import app.ad.AdSource
import app.calendar.info.CalendarInfoCache
import app.fortune.FortuneFileDownloader
import app.fortune.FortuneFileDownloaderImpl
import app.weather.AssetPreferenceReader
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdConverter
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdWrapper
import weather3.AssetCityAreaSource
import weather3.AssetPrefectureAreaSource
import weather3.PreferenceAreaSource
import weather3.WeatherAreaRepository
import app.settings.AppPreferences as NormalPreferences
import preference.SecurePreferences

/**
 * The data sources behind the repositories that AppComponentFactory builds: databases,
 * preferences, device services and the HTTP APIs. Databases, preferences and APIs come from
 * their own shared instances (getInstance/getOrCreate); the HTTP APIs share one OkHttpClient (the
 * request headers carry the login token) and
 * take their base URLs from RetrofitFactory (a system property api.base.<TYPE> points a host at a
 * local server).
 */
object ApiProvider {

    /**
     * Built by the first HTTP getter that needs it and reused after that. Kotlin's default lazy
     * mode is synchronized, so concurrent first calls still produce a single client.
     */
    private val okHttpClient: OkHttpClient by lazy { OkHttpFactory.createNoAuth() }

    /**
     * Each call asks DbManager's shared instance for its database. getFolderDao, getTaskDao,
     * getReminderDao, getTodoDao and getInboxDao all read their legacy tables from it.
     */
    private fun legacyDatabase(context: Context): SQLiteDatabase =
        DbManager.getInstance(context.applicationContext).database

    // Databases

    @JvmStatic
    fun getSecureStore(context: Context): CalendarDao =
        ScheduleService.get(SecureDatabaseProvider(context.applicationContext, getSecureKeyStore(context)))

    @JvmStatic
    fun getNormalDao(context: Context): CalendarRepository =
        MasterDataRepository.getInstance(NormalRoomDatabase.getDatabase(context.applicationContext))

    /**
     * Goes through the application's ContentResolver, so queries reach a content provider rather
     * than a database file the app opens itself.
     */
    @JvmStatic
    fun getCalendarProviderApi(context: Context): calendar.data.CalendarDao =
        CalendarEventStore.obtain(context.applicationContext.contentResolver)

    // The tables of the old settings database, read when the data is migrated

    @JvmStatic
    internal fun getFolderDao(context: Context): ScheduleHistoryRepository =
        ScheduleHistoryRepository.getInstance(legacyDatabase(context), getDeviceInfoStore())

    /**
     * Returns DiaryLegacyTable built over the database from legacyDatabase.
     */
    @JvmStatic
    fun getTaskDao(context: Context): DiaryLegacyTable = DiaryLegacyTable.getOrCreate(legacyDatabase(context))

    @JvmStatic
    fun getReminderDao(context: Context): ColorLegacyTable = ColorLegacyTable.getOrCreate(legacyDatabase(context))

    @JvmStatic
    fun getTodoDao(context: Context): StampCategoryRepository =
        StampCategoryRepository.getOrCreate(legacyDatabase(context))

    /**
     * Unlike the table getters around it, this takes only the application context and not the
     * legacy database.
     */
    @JvmStatic
    fun getSyncStore(context: Context): SearchHistoryRepository =
        SearchHistoryRepository.getInstance(context.applicationContext)

    /**
     * Needs both the application context and the legacy database, so DbManager is asked for the
     * database on every call.
     */
    @JvmStatic
    fun getInboxDao(context: Context): SettingsStore =
        SettingsStore.getOrCreate(context.applicationContext, legacyDatabase(context))

    /**
     * Built on CalendarPreferences rather than the legacy database.
     * CalendarPreferences.getInstance receives the caller's context as it is, unlike most getters
     * here.
     */
    @JvmStatic
    fun getCalendarSyncStore(context: Context): CalendarFolderStore =
        CalendarFolderStore.getOrCreate(context.applicationContext, CalendarPreferences.getInstance(context))

    /** The alarms the old version set, cancelled when the data is migrated. */
    @JvmStatic
    fun getEventCache(context: Context): LegacyAlarmMigrator = LegacyAlarmMigrator.getOrCreate(
        app.alarm.AlarmScheduler(context.applicationContext),
        CalendarPreferences.getInstance(context)
    )

    /**
     * The widget settings store is built from the application context alone.
     */
    @JvmStatic
    fun getCacheStore(context: Context): WidgetSettingsStore =
        WidgetSettingsStore.getOrCreate(context.applicationContext)

    // Preferences

    @JvmStatic
    fun getUserSettingsStore(context: Context): ScheduleSettingsStore =
        NormalPreferences.getInstance(context.applicationContext)

    /**
     * getSecureStore also calls this, to give SecureDatabaseProvider its key store.
     */
    @JvmStatic
    fun getSecureKeyStore(context: Context): AppPreferences =
        SecurePreferences.getInstance(context.applicationContext)

    /**
     * Backed by CalendarWeatherPref.getOrCreate, while getAppSettingsStore below builds its object
     * directly.
     */
    @JvmStatic
    fun getAppStateStore(context: Context): StringPreferenceStore =
        CalendarWeatherPref.getOrCreate(context.applicationContext)

    /**
     * A new CalendarWeatherPreferences is constructed on every call instead of being fetched
     * through getInstance or getOrCreate, so callers get separate objects.
     */
    @JvmStatic
    fun getAppSettingsStore(context: Context): SyncTokenStore = CalendarWeatherPreferences(context.applicationContext)

    /** The folders and weather reports kept in memory for the running process. */
    @JvmStatic
    fun getLocalCalendarStore(): FolderStore = schedule.folder.FolderStore

    // Device

    @JvmStatic
    fun getDeviceInfoStore(): TimeZoneProvider = Clock.getInstance()

    /**
     * Exposed as PermissionChecker, with ExactAlarmPermission's shared instance behind it.
     */
    @JvmStatic
    fun getStateStore(context: Context): PermissionChecker = ExactAlarmPermission.getInstance(context.applicationContext)

    /**
     * Callers reach FileDirectory only through DeviceStorageSource.getFilesDirPath.
     */
    @JvmStatic
    fun getPushNotificationPrefs(context: Context): DeviceStorageSource =
        FileDirectory.getInstance(context.applicationContext)

    /**
     * A new DeviceIdProvider is built on each call, not fetched as a shared instance.
     */
    @JvmStatic
    fun getPushLocalStore(context: Context): TokenProvider = DeviceIdProvider(context.applicationContext)

    /**
     * Hands out device.AlarmScheduler as a SettingsListener. getEventCache uses a different class,
     * app.alarm.AlarmScheduler.
     */
    @JvmStatic
    fun getAppInfoStore(context: Context): SettingsListener = AlarmScheduler.getInstance(context.applicationContext)

    /**
     * A new NotificationSettings is made on each call, wrapping NotificationManagerCompat for the
     * application context.
     */
    @JvmStatic
    fun getNotificationApi(context: Context): NotificationChannels =
        NotificationSettings(context.applicationContext, NotificationManagerCompat.from(context.applicationContext))

    /**
     * Two classes are named LocationProvider, so both are written with their packages. device2's
     * class is the returned type, and device's class supplies the instance.
     */
    @JvmStatic
    fun getAccountStore(context: Context): device2.LocationProvider =
        device.LocationProvider.getInstance(context.applicationContext)

    // Logging

    /** The one tracker id the app logs its screen views and events under. */
    private const val ANALYTICS_LOGGING_ID = "ycalendar"

    /**
     * Takes no context, because the suite comes from AnalyticsSuite's own shared instance.
     */
    @JvmStatic
    fun getAnalyticsSuiteApi(): AnalyticsSuiteApi = YahooAnalyticsSuiteApiImpl(AnalyticsSuite.getInstance())

    /**
     * Events go through the plugin's shared instance for this application, under
     * ANALYTICS_LOGGING_ID.
     */
    @JvmStatic
    fun getEventLogger(application: Application): EventLogger =
        YahooAnalyticsApiImpl(AnalyticsPlugin.getInstance(application), ANALYTICS_LOGGING_ID)

    /**
     * CustomParameterBuilder is an object, so its single instance is returned as it is and nothing
     * is built here.
     */
    @JvmStatic
    fun getCustomParameterBuilder(): CustomParameterBuilder = CustomParameterBuilder

    /**
     * A new logger and a new wrapper are made on each call, both from the application context.
     */
    @JvmStatic
    fun getUserActionLogger(application: Application): PageViewTracker =
        UserActionLoggerApiImpl(UserActionLoggerWrapper(application.applicationContext))

    /**
     * A new InstallReferrerClient is built on each call and handed to InstallReferrerApiImpl.
     */
    @JvmStatic
    fun getInstallReferrerApi(context: Context): InstallReferrerApiImpl =
        InstallReferrerApiImpl(InstallReferrerClient.newBuilder(context.applicationContext).build())

    // HTTP APIs

    @JvmStatic
    fun getWeatherApi(): WeatherApiImpl = WeatherApiImpl.getInstance(HttpConnWrapperImpl(), BaseAPIAccessWrapperImpl())

    /**
     * Area codes come over Retrofit from the INFO_CALENDAR_YAHOO_APIS host through the shared
     * okHttpClient.
     */
    @JvmStatic
    fun getAreaCodeApi(context: Context): AreaCodeApiImpl = AreaCodeApiImpl.getInstance(
        RetrofitFactory.create(RetrofitFactory.Type.INFO_CALENDAR_YAHOO_APIS, AreaCodeRetrofitApi::class.java, okHttpClient)
    )

    /**
     * The reverse geocoder is built on the MAP_YAHOO_APIS host and returned as GeoCodeApiImpl,
     * which serves GeoCodeApi.
     */
    @JvmStatic
    fun getAccountApi(): GeoCodeApiImpl = GeoCodeApiImpl.getInstance(
        RetrofitFactory.create(RetrofitFactory.Type.MAP_YAHOO_APIS, ReverseGeocoderRetrofitApi::class.java, okHttpClient)
    )

    /**
     * Unlike the other APIs, the Retrofit service is passed as a lambda.
     */
    @JvmStatic
    fun getLocalSuggestApi(context: Context): LocalSuggestApiImpl = LocalSuggestApiImpl.getInstance {
        // This runs only if and when LocalSuggestApiImpl invokes the lambda, not on every call to
        // getLocalSuggestApi.
        RetrofitFactory.create(RetrofitFactory.Type.LIP_SUGGEST_APIS, LocalSuggestRetrofitApi::class.java, okHttpClient)
    }

    /**
     * Linkage calls go to the CALENDAR_YAHOO_APIS host, together with CybevioManager and the store
     * from getUserSettingsStore.
     */
    @JvmStatic
    fun getLinkageApi(context: Context): LinkageApiImpl = LinkageApiImpl.getInstance(
        RetrofitFactory.create(RetrofitFactory.Type.CALENDAR_YAHOO_APIS, LinkageCalendarRetrofitApi::class.java, okHttpClient),
        CybevioManager.getInstance(context.applicationContext),
        getUserSettingsStore(context)
    )

    /**
     * Four Retrofit services share the CALENDAR_YAHOO_APIS host and the single client.
     * RetrofitFactory.create runs for all four on every call, before getInstance receives them.
     * internal limits this getter to its module.
     */
    @JvmStatic
    internal fun getScheduleApi(context: Context): ScheduleApiImpl = ScheduleApiImpl.getInstance(
        RetrofitFactory.create(RetrofitFactory.Type.CALENDAR_YAHOO_APIS, EventCalendarRetrofitApi::class.java, okHttpClient),
        RetrofitFactory.create(RetrofitFactory.Type.CALENDAR_YAHOO_APIS, EventsRetrofitApi::class.java, okHttpClient),
        RetrofitFactory.create(RetrofitFactory.Type.CALENDAR_YAHOO_APIS, FolderRetrofitApi::class.java, okHttpClient),
        RetrofitFactory.create(RetrofitFactory.Type.CALENDAR_YAHOO_APIS, FoldersRetrofitApi::class.java, okHttpClient),
        ScheduleJsonAdapterCreator,
        CybevioManager.getInstance(context.applicationContext),
        getUserSettingsStore(context)
    )

    /**
     * A new downloader is made on each call, and it takes no context or client from here.
     */
    @JvmStatic
    fun getFortuneApi(): FortuneFileDownloader = FortuneFileDownloaderImpl()

    // Weather areas, read from the app's assets

    @JvmStatic
    fun getLocationSearchApi(context: Context): PreferenceAreaSource =
        AssetCityAreaSource(AssetPreferenceReader(context.applicationContext))

    /**
     * The prefecture source is layered on the city source from getLocationSearchApi, and each has
     * its own AssetPreferenceReader.
     */
    @JvmStatic
    fun getLocationDataApi(context: Context): WeatherAreaRepository =
        AssetPrefectureAreaSource(AssetPreferenceReader(context.applicationContext), getLocationSearchApi(context))

    // Native ads, one source per ad unit

    @JvmStatic
    fun getDetailAdApi(context: Context): AdSource = AdApiImpl.Detail(
        AdWrapper(context.applicationContext), CalendarInfoCache.getInstance(context.applicationContext), AdConverter()
    )

    /**
     * Built from the same three parts as getDetailAdApi; only the AdApiImpl subtype differs.
     */
    @JvmStatic
    fun getMonthlyEventListAdApi(context: Context): AdSource = AdApiImpl.MonthlyEventList(
        AdWrapper(context.applicationContext), CalendarInfoCache.getInstance(context.applicationContext), AdConverter()
    )

    @JvmStatic
    fun getScheduleAddCompletionAdApi(context: Context): AdSource = AdApiImpl.ScheduleAddCompletionDialog(
        AdWrapper(context.applicationContext), CalendarInfoCache.getInstance(context.applicationContext), AdConverter()
    )

    @JvmStatic
    fun getSidebarAdApi(context: Context): AdSource = AdApiImpl.Sidebar(
        AdWrapper(context.applicationContext), CalendarInfoCache.getInstance(context.applicationContext), AdConverter()
    )

    /**
     * Each ad getter makes a new AdWrapper and AdConverter per call, while CalendarInfoCache comes
     * from its getInstance.
     */
    @JvmStatic
    fun getTodayViewAdApi(context: Context): AdSource = AdApiImpl.TodayView(
        AdWrapper(context.applicationContext), CalendarInfoCache.getInstance(context.applicationContext), AdConverter()
    )
}
