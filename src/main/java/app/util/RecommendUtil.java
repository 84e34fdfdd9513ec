/*
 * Reads a stored recommendation version code from CalendarPreferences and compares it with the
 * installed app's version code. A value of 0, the default for a missing key, is treated as never
 * recorded. needsRecommendUpdate builds on hasNoRecommendUpdate, while isRecommendCountBelowLimit
 * compares against a separately stored update version code.
 */
package app.util;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.setting.AppVersionUtil;

public class RecommendUtil {

    /**
     * お知らせカードの表示制御を行うフラグを取得する.
     *
     * @param context コンテキスト
     * @return 最後に取得したリコメンド取得時のバージョンコード.
     */
    public static int getRecommendUpdateCount(final Context context) {
        final CalendarPreferences pref = CalendarPreferences.getInstance(context);
        return pref.getInt("PREF_KEY_RECOMMEND_UPDATE", 0);
    }

    /**
     * 表示制御フラグがない場合は一度もリコメンドが表示されていないと判定する.
     *
     * @param context コンテキスト
     * @return 一度もリコメンドが表示されていない場合
     */
    public static boolean hasNoRecommendUpdate(final Context context) {
        final CalendarPreferences pref = CalendarPreferences.getInstance(context);
        int recommendUpdate = pref.getInt("PREF_KEY_RECOMMEND_UPDATE", 0);

        if (recommendUpdate == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * リコメンドを更新する必要があるかを判定する.
     *
     * @param context コンテキスト
     * @return リコメンドを更新する必要ある場合 true, ない場合 false
     */
    public static boolean needsRecommendUpdate(final Context context) {
        // A never-recorded value returns false here, so a first-run state is not reported as
        // needing an update; callers check hasNoRecommendUpdate for that case.
        if(hasNoRecommendUpdate(context)){
            return false;
        }

        final CalendarPreferences pref = CalendarPreferences.getInstance(context);
        int recommendUpdate = pref.getInt("PREF_KEY_RECOMMEND_UPDATE", 0);
        int currentVersion = AppVersionUtil.getVersionCode(context);

        // E.g. stored 120 with installed 125 gives true; once 125 is stored it gives false until
        // the next version. A stored value above the current one also gives false.
        if (recommendUpdate < currentVersion) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存されている更新バージョンコードが現在のバージョンコードより小さければtrue
     *
     * @param context コンテキスト
     * @return 保存されているバージョンコードが現在のバージョンコードより小さい場合 true
     */
    public static boolean isRecommendCountBelowLimit(final Context context) {
        CalendarPreferences pref = CalendarPreferences.getInstance(context);
        int currentVersion = AppVersionUtil.getVersionCode(context);
        // Reads getUpdateVersionCode rather than the recommend key above, so this check and
        // needsRecommendUpdate can disagree.
        int sendVersion = pref.getUpdateVersionCode();

        return currentVersion > sendVersion;
    }
}
