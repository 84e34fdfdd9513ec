// Stand-in for the overlay ad SDK's initializer (the SDK is not available here): only the member
// the app calls. It remembers that the app initialised it.
package overlay;

import android.content.Context;

public final class OverlayInitializer {
    private static volatile boolean initialized;

    private OverlayInitializer() {
    }

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
