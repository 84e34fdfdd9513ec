package common

import android.util.Log

/** Stand-in for the login SDK's FIDO log: writes to the device log. */
object FidoLogger {
    fun info(tag: String, message: String?) {
        Log.i(tag, message ?: "")
    }

    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }
}
