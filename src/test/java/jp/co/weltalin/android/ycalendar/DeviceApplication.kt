package jp.co.weltalin.android.ycalendar

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidkeystore.AndroidKeyStoreStandIn
import java.lang.reflect.Modifier
import org.robolectric.Robolectric

/**
 * MyApplication as the tests start it (robolectric.properties), after what a phone does before
 * any app code runs: its AndroidKeyStore (from the stand-in) is there, and the manifest's content
 * providers (WorkManager's start-up, Picasso's context holder) are created. Each test is a new
 * process: the process-wide instances that an earlier test built (on its own files) are dropped.
 */
open class DeviceApplication : MyApplication() {
    init {
        awaitIdleWorkers()
        forget(SINGLETONS)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        super.onCreate()
    }

    companion object {
        /** Drops the process-wide instances of the named classes, as a new process starts without them. */
        fun forget(names: List<String>) = names.forEach { name ->
            // A class not yet in the build has nothing to forget.
            val type = runCatching { Class.forName(name, false, DeviceApplication::class.java.classLoader) }.getOrNull()
            type?.declaredFields.orEmpty()
                .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.name in FIELDS }
                .forEach { it.isAccessible = true; it.set(null, if (it.type == java.lang.Boolean::class.java) false else null) }
        }

        /**
         * An earlier test's work still running on the background threads it started (RxJava's
         * schedulers, AsyncTask) would build the app's shared instances on that test's files after
         * they are dropped here; such work ends first (up to 10 s), as a new process has none.
         */
        fun awaitIdleWorkers() {
            val until = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < until && Thread.getAllStackTraces().any { (thread, stack) ->
                    (thread.name.startsWith("Rx") || thread.name.startsWith("AsyncTask")) &&
                        stack.none { it.methodName == "take" || it.methodName == "poll" } }) {
                Thread.sleep(20)
            }
        }

        private val FIELDS = setOf("instance", "INSTANCE", "sInstance", "_instance", "sdkInitialized")
        /**
         * The app's shared instances (a static "instance" field) that keep the Application, a
         * database or a server address from the test that made them; SignedInDevice.stop drops these.
         */
        val SESSION_SINGLETONS = listOf(
        "cybevio.CybevioManager",
        "keystore.KeyStore2",
        "app.calendar.info.CalendarInfoCache",
        "app.calendar.info.CalendarInfoLoader",
        "app.calendar.info.HolidayRepository",
        "app.calendar.info.RokuyoRepository",
        "app.calendar.prefs.CalendarFolderStore",
        "app.calendar.prefs.ColorLegacyTable",
        "app.calendar.prefs.DiaryLegacyTable",
        "app.calendar.prefs.LegacyAlarmMigrator",
        "app.calendar.prefs.ScheduleHistoryRepository",
        "app.calendar.prefs.SearchHistoryRepository",
        "app.calendar.prefs.StampCategoryRepository",
        "app.calendar.prefs.WidgetSettingsStore",
        "app.calendar.sync.SyncDbManager",
        "app.deeplink.cache.DeeplinkDatabase",
        "app.masterdata.MasterDataRepository",
        "app.recovery.RecoveryManager",
        "app.settings.AppPreferences",
        "app.settings.CalendarWeatherPref",
        "app.settings.CalendarWeatherPreferences",
        "app.stamp2.ColorPalette",
        "app.stamp2.DbManager",
        "app.stamp2.GoogleColorManager",
        "app.stamp2.SettingManager",
        "app.ui.DeveloperPrefs",
        "calendar.CalendarEventStore",
        "calendar2.CalendarStateManager",
        "database.ScheduleService",
        "device.AlarmScheduler",
        "device.Clock",
        "device.ExactAlarmPermission",
        "device.FileDirectory",
        "device.LocationProvider",
        "jp.co.weltalin.android.ycalendar.CalendarPreferences",
        "jp.co.weltalin.android.ycalendar.data.source.api.assist.AssistApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.api.schedule.ScheduleApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureRoomDatabase",
        "jp.co.weltalin.android.ycalendar.setting.DisplayStyle",
        "jp.co.weltalin.cybevio.AppLoginExplicit",
        "preference.SecurePreferences",
        "stamps.StampRepository",
        )

        private val SINGLETONS = SESSION_SINGLETONS + listOf(
        "app.calendar.prefs.SettingsStore",
        "app.calendar.sync.CalendarTable",
        "app.eventhistory.ScheduleHistory",
        "app.request.ResponseCacheLoader",
        "com.google.android.gms.gcm.GoogleCloudMessaging",
        "com.google.firebase.FirebaseApp",
        "jp.co.weltalin.android.ycalendar.AppSettings",
        "jp.co.weltalin.android.ycalendar.alarm.AlarmScheduler",
        "jp.co.weltalin.android.ycalendar.data.source.api.analysis.AnalysisApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.api.linkage.LinkageApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.api.location.GeoCodeApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.api.location.LocalSuggestApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.api.weather.AreaCodeApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.api.weather.WeatherApiImpl",
        "jp.co.weltalin.android.ycalendar.data.source.db.normal.NormalRoomDatabase",
        "jp.co.weltalin.android.ycalendar.lib.HttpConnector",
        "jp.co.weltalin.android.ycalendar.themes.ThemeManager",
        "jp.co.weltalin.android.ycalendar.view.StampPaletteHelper",
        "jp.co.weltalin.android.ycalendar.view.ViewState",
        "jp.co.weltalin.cybevio.YJLoginManager",
        "storage.LoginStorage",
        )
    }
}
