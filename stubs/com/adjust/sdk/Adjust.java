// Stand-in for the Adjust attribution SDK's entry point (com.adjust.sdk:adjust-android is not served
// here): only the members the app calls. onCreate starts it once with its config; each event
// tracked after that is written to the Android log under the tag "Adjust" as "track <token>".
// As the SDK does, an event tracked before onCreate is dropped with an error.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (config != null) {
            Log.e(TAG, "Adjust already initialized");
            return;
        }
        config = adjustConfig;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized correctly");
            return;
        }
        Log.i(TAG, "track " + event.eventToken);
    }
}
