package jp.co.weltalin.android.ycalendar.util;

import android.content.Context;

import app.util.RecommendUtil;
import jp.co.weltalin.android.ycalendar.setting.AppVersionUtil;

/** The app version and whether the app was updated since the version last recorded. */
public final class RecommendPrefs {

    private RecommendPrefs() {
    }

    public static int getVersionCode(Context context) {
        return AppVersionUtil.getVersionCode(context);
    }

    /** True after an update: a version was recorded and it is older than this one. */
    public static boolean isUpdated(Context context) {
        return RecommendUtil.needsRecommendUpdate(context);
    }
}
