package jp.co.weltalin.android.ycalendar.data.source.api.adjust

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.entity.AdjustTrackEvent

/**
 * The app's wrapper around the Adjust attribution SDK, with the members its caller
 * (AdjustEventTracker) uses: setup starts the SDK with the application, and each tracked event
 * goes to the SDK under its name as the event token.
 */
class AdjustWrapper {
    fun setup(application: Application?) {
        Adjust.onCreate(AdjustConfig(application, APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION))
    }

    fun trackEvent(event: AdjustTrackEvent) {
        Adjust.trackEvent(AdjustEvent(event.name))
    }

    companion object {
        private const val APP_TOKEN = "YOUR_ADJUST_APP_TOKEN"
    }
}
