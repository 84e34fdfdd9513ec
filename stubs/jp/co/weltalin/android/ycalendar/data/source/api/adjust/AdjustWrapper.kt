// Stand-in for the wrapper around the Adjust install-attribution SDK (the SDK is not available
// here): only the members the app calls. setup binds it to the application; each tracked event is
// kept in order and written to the Android log instead of being sent.
package jp.co.weltalin.android.ycalendar.data.source.api.adjust

import android.app.Application
import android.util.Log
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.entity.AdjustTrackEvent

class AdjustWrapper {

    fun setup(application: Application) {
        setUpWith = application
    }

    fun trackEvent(event: AdjustTrackEvent) {
        synchronized(tracked) { tracked.add(event) }
        Log.i("AdjustWrapper", "track ${event.name}")
    }

    companion object {
        @Volatile
        var setUpWith: Application? = null
            private set

        /** Every event tracked in this process, oldest first. */
        val tracked: MutableList<AdjustTrackEvent> = ArrayList()
    }
}
