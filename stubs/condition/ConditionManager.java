package condition;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the required-condition SDK's ConditionManager (area check and GDPR consent flow),
 * which is not available to this build. Only the members the app calls are here: the GDPR flow is
 * recorded as started and shows nothing.
 */
public final class ConditionManager {
    private static final ConditionManager INSTANCE = new ConditionManager();

    private boolean gdprFlowStarted;

    private ConditionManager() {
    }

    public static ConditionManager getInstance() {
        return INSTANCE;
    }

    public void startGdprFlow(FragmentManager fragmentManager) {
        gdprFlowStarted = true;
    }

    /**
     * The SDK's debug switch; the stand-in runs as a release build.
     */
    public boolean isDebugMode() {
        return false;
    }

    public boolean isGdprFlowStarted() {
        return gdprFlowStarted;
    }
}
