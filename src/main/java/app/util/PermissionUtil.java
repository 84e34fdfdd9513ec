/*
 * Static helpers for Android runtime permissions. They check whether a given permission, or
 * READ_CALENDAR specifically, is granted, and read a permission request's result array. A further
 * helper opens the app settings screen using an intent from IntentUtil.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * Reads only the first entry, so any further results of a multi-permission request are
     * ignored; an empty array, as an interrupted request delivers, gives false.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openAppSettings(Activity activity) {
        activity.startActivity(IntentUtil.createAppSettingsIntent(activity));
    }
}
