// Stand-in for the ads SDK cookie library's storage (not available here): a SharedPreferences
// file holding the cookie's name and value ("ACOOKIE_NAME", "ACOOKIE_VALUE").
package storage

import android.content.Context
import android.content.SharedPreferences

class AppLog {
    private var prefs: SharedPreferences? = null

    fun load(context: Context): SharedPreferences =
        prefs ?: context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).also { prefs = it }

    fun getString(context: Context, key: String, defValue: String?): String? =
        load(context).getString(key, defValue)

    fun putString(context: Context, key: String, value: String?) {
        load(context).edit().putString(key, value).apply()
    }

    companion object {
        const val FILE_NAME = "acookie"
    }
}
