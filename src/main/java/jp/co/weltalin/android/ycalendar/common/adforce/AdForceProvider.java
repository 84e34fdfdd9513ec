package jp.co.weltalin.android.ycalendar.common.adforce;

import jp.appAdForce.android.InstallReceiver;

/** Gives the app's receivers the install-tracking SDK's parts (ReferrerReceiver hands the SDK's receiver each install referrer). */
public final class AdForceProvider {

    private AdForceProvider() {
    }

    public static InstallReceiver getInstallReceiver() {
        return new InstallReceiver();
    }
}
