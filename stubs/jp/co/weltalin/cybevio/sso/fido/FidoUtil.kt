package jp.co.weltalin.cybevio.sso.fido

import android.content.Context
import util.AdState

/** Stand-in for the login SDK's FIDO client set-up: remembers the app context and ad state. */
internal object FidoUtil {
    var appContext: Context? = null
        private set
    var adState: AdState? = null
        private set

    fun initialize(context: Context, adState: AdState) {
        appContext = context.applicationContext
        this.adState = adState
    }
}
