/*
 * Keeps two nullable strings in the private "calendar_weather_pref" preferences file and hands out
 * one shared instance per process. The instance is built from the Context of the first getOrCreate
 * call.
 */
package app.settings

import android.content.Context
import app.normal.prefs.StringPreferenceStore
import app.preferences.AppPreferenceKey
import app.preferences.PreferenceStore

class CalendarWeatherPref(context: Context) :
    PreferenceStore(context.getSharedPreferences("calendar_weather_pref", Context.MODE_PRIVATE)), StringPreferenceStore {
    /**
     * note is stored under the CODE key and summary under the PREF_NAME key; a null read default
     * returns null when nothing is stored.
     */
    override var note: String?
        get() = readString(AppPreferenceKey.ActivationKey.CODE.key, null)
        set(value) = writeString(AppPreferenceKey.ActivationKey.CODE.key, value)

    override var summary: String?
        get() = readString(AppPreferenceKey.ActivationKey.PREF_NAME.key, null)
        set(value) = writeString(AppPreferenceKey.ActivationKey.PREF_NAME.key, value)

    companion object {
        @Volatile
        private var instance: CalendarWeatherPref? = null

        fun getOrCreate(context: Context): CalendarWeatherPref {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check under the lock keeps two racing callers from each building one.
            // Later Context arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: CalendarWeatherPref(context).also { instance = it }
            }
        }
    }
}
