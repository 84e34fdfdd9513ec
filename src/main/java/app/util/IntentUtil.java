/*
 * Static checks around Intents and app state. They compare a String extra, build the system
 * app-details settings Intent, test whether another package can be resolved or is installed,
 * detect the main thread, check connectivity, and read emergency notification flags from the
 * cached calendar info. Both notification checks go through one private method that reads
 * CalendarInfoCache, so they see whatever that cache currently holds.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.calendar.info.CalendarInfoCache;
import app.calendar.info.CalendarInfoData;

/**
 * Intentやアプリの状態を判定するUtilsクラス.
 */
public class IntentUtil {
    private static final String LOG_TAG = IntentUtil.class.getSimpleName();

    /**
     * Intentに含まれるExtraが指定の文字列と等しいかのチェックを行う.<br>
     * @param intent Intent
     * @param extraKeyName Extraに含まれるキー名
     * @param targetString 予測値
     * @return 真偽値
     */
    public static boolean hasStringExtraEquals(final Intent intent, final String extraKeyName, final String targetString) {
        // A missing key, intent, extras bundle or value under the key returns false instead of
        // throwing, so a null value never counts as a match.
        if (extraKeyName == null) {
            return false;
        }

        if (intent == null) {
            return false;
        }

        if (intent.getExtras() == null) {
            return false;
        }

        final String target = intent.getExtras().getString(extraKeyName);
        if (target == null) {
            return false;
        }

        // A null targetString never matches, because equals(null) is false even when the extra
        // exists.
        return target.equals(targetString);
    }

    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's own package name points the settings screen at
        // this app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    /**
     * 指定されたパッケージ名のアプリが起動可能か調べる.
     * @param context Context
     * @param packageName パッケージ名
     * @return 起動可能な場合true
     */
    public static boolean canResolveIntentForPackage(final Context context,
                                                     final String packageName) {
        Intent intent = new Intent();
        // Only the package is set, with no action or category, so resolution asks whether any
        // activity in that package matches a bare Intent.
        intent.setPackage(packageName);

        PackageManager pm = context.getPackageManager();

        // 起動可能ならノンヌル。
        return intent.resolveActivity(pm) != null;
    }

    /**
     * 特定のアプリがインストールされているかをチェックする。
     * @param context Context
     * @param name アプリのパッケージ名
     * @return true->インストールされている  false->インストールされていない
     */
    @Deprecated
    public static boolean isPackageInstalled(Context context, String name) {
        boolean installed;
        try {
            PackageManager manager = context.getPackageManager();
            // Absence is signalled only by the thrown NameNotFoundException; the returned info is
            // not used.
            manager.getApplicationInfo(name, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * メインスレッド上で処理されている場合に真を戻す.
     *
     * @param context コンテキスト(Fragmentの場合 getActivity())
     * @return メインスレッド上で処理されている場合は真
     */
    public static boolean isMainThread(final Context context) {
        // Compares the current thread with the thread of the context's main Looper; context must
        // not be null.
        return Thread.currentThread().equals(context.getMainLooper().getThread());
    }

    /**
     * ネットワーク接続のチェックと結果の返却を行う。
     * インターネット接続がある場合trueが返ります。
     *
     * @param context 呼び出し元
     * @return true: インターネット接続あり<br>false: インターネット接続なし
     */
    public static boolean checkNetworkConnected(final Context context) {
        boolean isConnected = true;
        // Delegates to NetworkUtil and only adds an info log when the device is offline.
        if (!NetworkUtil.isConnected(context)) {
            // ネットワーク未接続
            DebugLog.info(LOG_TAG, "Network not connected");
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * キャッシュされたカレンダー情報でEVENTの通知が有効かどうかを判定する.
     * @param context Context
     * @return 有効な場合 true, 情報がない場合 false
     */
    public static boolean isEventNotificationEnabled(final Context context) {
        return isNotificationTypeEnabled(context, LinkType.EVENT);
    }

    /**
     * キャッシュされたカレンダー情報でLINKAGEの通知が有効かどうかを判定する.
     * @param context Context
     * @return 有効な場合 true, 情報がない場合 false
     */
    public static boolean isLinkageNotificationEnabled(final Context context) {
        return isNotificationTypeEnabled(context, LinkType.LINKAGE);
    }

    private static boolean isNotificationTypeEnabled(final Context context, final LinkType linkType) {
        // The cache is read on every call, so the answer follows whatever CalendarInfoCache holds
        // at that moment.
        final CalendarInfoData cacheInfo = CalendarInfoCache.getInstance(context).getCachedInfo();
        if (null != cacheInfo) {
            switch (linkType) {
                case EVENT:
                    return cacheInfo.isEventEmergency();
                case LINKAGE:
                    return cacheInfo.isLinkageEmergency();
                // Any LinkType other than EVENT and LINKAGE falls through to false.
                default:
                    break;
            }
        }
        return false;
    }
}
