package app.shared;

import jp.co.weltalin.cybevio.sdk.SharedData;

/** Stand-in for the login SDK's callback of a shared-data read; null when nothing is shared. */
public interface SharedDataReadCallback {
    void onRead(SharedData sharedData);
}
