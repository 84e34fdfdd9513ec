/*
 * Reports whether the app, or a process calling into it, holds the INTERNET permission, by
 * comparing checkCallingOrSelfPermission with PERMISSION_GRANTED.
 */
package u6;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

    private static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED
                == context.checkCallingOrSelfPermission(permission);
    }

    public static boolean hasInternetPermission(Context context) {
        return hasPermission(context, "android.permission.INTERNET");
    }
}
