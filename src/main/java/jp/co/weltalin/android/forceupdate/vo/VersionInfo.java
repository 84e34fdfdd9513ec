/*
 * Snapshot of the running app's version code and the device SDK level, read once at construction.
 * A failed package lookup is stored as an APP_CONFIG error instead of being thrown, and
 * versionCode is set to -1. Callers check hasError before relying on the version code.
 */
package jp.co.weltalin.android.forceupdate.vo;

import android.content.Context;
import android.os.Build;

import jp.co.weltalin.android.forceupdate.exception.ForceUpdateException;

public class VersionInfo {
    private ForceUpdateException error = null;
    private final int sdkVersion = Build.VERSION.SDK_INT;
    private int versionCode;

    public VersionInfo(Context context) {
        try {
            this.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            this.versionCode = -1;
            this.error = ForceUpdateException.forAppConfig("Contextからパッケージの情報が取得できません", e);
        }
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public ForceUpdateException getError() {
        return this.error;
    }

    int getSdkVersion() {
        return this.sdkVersion;
    }

    public boolean hasError() {
        return this.error != null;
    }
}
