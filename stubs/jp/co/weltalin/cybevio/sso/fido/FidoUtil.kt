package jp.co.weltalin.cybevio.sso.fido

import android.content.Context
import util.AdState

/**
 * Stand-in for the login SDK's FIDO client set-up: remembers the app context and ad state, and
 * keeps the time until which FIDO signing is blocked (0: not blocked).
 */
internal object FidoUtil {
    var appContext: Context? = null
        private set
    var adState: AdState? = null
        private set

    fun initialize(context: Context, adState: AdState) {
        appContext = context.applicationContext
        this.adState = adState
    }

    fun saveBlockedExpirationTime(context: Context, time: Long) {
        context.getSharedPreferences("cybevio_fido", Context.MODE_PRIVATE).edit()
            .putLong("blocked_expiration_time", time).apply()
    }
}
