// Stand-in for the ads SDK cookie library's registry (not available here). init keeps the
// application context for the stores and updaters; an update gives the device a cookie when it
// has none ("A" and a random value; a forced update always makes a new one), kept in AppLog's
// preferences. No server is asked.
package registry

import android.content.Context
import cookie.CookieInitRequest
import storage.AppLog
import java.util.UUID

object CookieRegistry {
    class ContextHolder {
        @Volatile
        var context: Context? = null
    }

    class Store(val contextHolder: ContextHolder, val preferences: Any)

    class Updater(val contextHolder: ContextHolder, private val preferences: AppLog, private val forced: Boolean) {
        suspend fun update(context: Context) {
            val current = preferences.getString(context, "ACOOKIE_VALUE", null)
            if (forced || current.isNullOrEmpty()) {
                preferences.putString(context, "ACOOKIE_NAME", "A")
                preferences.putString(context, "ACOOKIE_VALUE", UUID.randomUUID().toString().replace("-", ""))
            }
        }
    }

    class Initializer(private val contextHolder: ContextHolder) {
        fun init(request: CookieInitRequest) {
            contextHolder.context = request.context.applicationContext ?: request.context
        }
    }

    private val holder = ContextHolder()
    private val appLog = AppLog()

    val updater = Initializer(holder)
    val valueStore = Store(holder, appLog)
    val nameValueStore = Store(holder, appLog)
    val cookieUpdater = Updater(holder, appLog, forced = false)
    val forcedCookieUpdater = Updater(holder, appLog, forced = true)
}
