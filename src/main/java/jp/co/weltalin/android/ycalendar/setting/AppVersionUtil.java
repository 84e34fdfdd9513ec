/*
 * Reads this app's own version code and version name from the package manager, returning 0 or
 * "0.0.0" and logging a warning when the lookup of its own package name fails.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import app.util.DebugLog;

public class AppVersionUtil {
    public static int getVersionCode(Context context) {
        final PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                // The long version code is cast to int, so only its low 32 bits are kept.
                versionCode = (int) PackageInfoCompat.getLongVersionCode(packageInfo);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            DebugLog.warnWithThrowable("SettingsUtil", "", e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        final PackageManager pm = context.getPackageManager();
        String versionName = "0.0.0";
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            DebugLog.warnWithThrowable("SettingsUtil", "", e);
        }
        return versionName;
    }
}
