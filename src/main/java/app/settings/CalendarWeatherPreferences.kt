/*
 * Keeps one long timestamp under the activation key in its own private file,
 * calendar_weather_receiver_pref, and exposes it as SyncTokenStore's lastSyncMillis. getInstance
 * hands out one shared instance.
 */
package app.settings

import android.content.Context
import app.normal.prefs.SyncTokenStore
import app.preferences.AppPreferenceKey
import app.preferences.PreferenceStore

/**
 * calendar_weather_receiver_pref に最終アクティベーション日時を保存する設定ストア。
 */
class CalendarWeatherPreferences(
    context: Context,
) : PreferenceStore(
    sharedPreferences =
        context.getSharedPreferences(
            "calendar_weather_receiver_pref",
            Context.MODE_PRIVATE,
        ),
),
    SyncTokenStore {
    /**
     * Reads 0 until first assigned, and each assignment writes straight through putLong.
     */
    override var lastSyncMillis: Long
        get() =
            getLong(
                AppPreferenceKey.ActivationKey.LAST_ACTIVATE_DATE_LONG.key,
                0L,
            )
        set(value) =
            putLong(
                AppPreferenceKey.ActivationKey.LAST_ACTIVATE_DATE_LONG.key,
                value,
            )

    companion object {
        @Volatile
        private var instance: CalendarWeatherPreferences? = null

        // Double-checked inside the lock so only one instance is built per process.
        fun getInstance(context: Context): CalendarWeatherPreferences =
            instance ?: synchronized(this) {
                instance ?: CalendarWeatherPreferences(context).also {
                    instance = it
                }
            }
    }
}
