/*
 * Declares lifecycle callbacks that return nothing; only attach takes an argument, and that
 * Application may be null.
 */
package app.calendar.api

import android.app.Application

interface AppLifecycleHandler {
    fun onDestroy()
    fun onStop()
    fun refresh()
    fun onResume()
    fun onPause()
    fun init()
    fun attach(application: Application?)
}
