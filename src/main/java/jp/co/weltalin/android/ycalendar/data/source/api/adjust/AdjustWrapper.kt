// Stand-in for the app's wrapper around the Adjust attribution SDK (the SDK is not available
// here). setup keeps the application; each tracked event is written to the Android log under the
// tag "Adjust" as "track <EVENT>" and kept in `tracked`, in order. Events before setup are kept
// too, as the SDK queues them.
package jp.co.weltalin.android.ycalendar.data.source.api.adjust

import android.app.Application
import android.util.Log
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.entity.AdjustTrackEvent

class AdjustWrapper {
    var application: Application? = null
        private set

    fun setup(application: Application?) {
        this.application = application
    }

    fun trackEvent(event: AdjustTrackEvent) {
        Log.i(TAG, "track ${event.name}")
        synchronized(tracked) { tracked.add(event) }
    }

    companion object {
        private const val TAG = "Adjust"

        @JvmStatic
        val tracked: MutableList<AdjustTrackEvent> = ArrayList()
    }
}
