package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;

/**
 * The value the month screen records as PREF_KEY_RECOMMEND_UPDATE: the running app version, which
 * later starts compare with their own to tell an update.
 */
public final class RecommendUpdateSetting {

    private RecommendUpdateSetting() {
    }

    public static int getValue(Context context) {
        return AppVersionUtil.getVersionCode(context);
    }
}
