/*
 * Helpers shared by the sender and request classes. Callbacks are delivered either on the current
 * thread or on the main thread, depending on a global flag. The class also reads the device id and
 * the app's version name.
 */
package jp.co.weltalin.android.mfn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Experimentに関するUtil.
 */
final class ExperimentUtil {

    /**
     * callback呼び出し
     * 
     * @param callback
     *            呼び出すコールバック
     * @param experimentIds
     *            実験ID
     */
    static void notifyCallback(final ExperimentCallback callback, final List<String> experimentIds) {

        if (callback == null) {
            return;
        }

        // When the flag is set, the callback runs on the sender's background thread, so it must
        // not touch UI views.
        if (MFN.getChangeThreadFlg()) {
            // フラグが立っている場合は現在のスレッドで実行
            callback.onComplete(new ArrayList<String>(experimentIds));
        } else {
            // それ以外はメインスレッドで実行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                	callback.onComplete(new ArrayList<String>(experimentIds));
                }
            });
        }

    }

    /**
     * 端末IDを取得する
     * 
     * @param context
     * @return 端末ID
     */
    static String getDeviceId(final Context context) {
        if (context == null) {
            return "";
        }

        // Delegates to DeviceIdProvider. A null context gives an empty string instead.
        return DeviceIdProvider.getDeviceId(context);
    }

    /**
     * APPのバージョン取得
     * 
     * @param context
     * @return バージョン
     */
    static String getAppVersion(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Returns the empty string when the package lookup fails, and returns whatever versionName
        // holds otherwise.
        return versionName;
    }
}
